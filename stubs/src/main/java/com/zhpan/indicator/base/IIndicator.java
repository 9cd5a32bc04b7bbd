// Stand-in for viewpagerindicator (com.zhpan.indicator.base.IIndicator), the indicator API of BannerViewPager 3.x.
package com.zhpan.indicator.base;

/** What a {@link com.zhpan.bannerview.BannerViewPager} tells its indicator. */
public interface IIndicator {
    void setSliderColor(int normalColor, int checkedColor);

    void setPageSize(int pageSize);

    void onPageSelected(int position);
}
