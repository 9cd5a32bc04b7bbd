// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.constants.PageStyle).
package com.zhpan.bannerview.constants;

public interface PageStyle {
    int NORMAL = 0;
    int MULTI_PAGE = 2;
}
