/*
 * Binds like SpecialBannerViewholder but inflates item_home_video_banner, so only the layout
 * differs.
 */
package com.android.zghjb.home.viewholder;

import com.android.zghjb.R;

/**
 * 视频/直播栏目顶部的轮播页：带播放图标的图片和标题
 */
public class HomeTopVideoBannerViewholder extends SpecialBannerViewholder {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_video_banner;
    }
}
