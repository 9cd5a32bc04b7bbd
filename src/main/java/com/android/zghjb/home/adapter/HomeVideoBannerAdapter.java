/*
 * VideoItemAdapter under its own name, passing the layout id straight through.
 */
package com.android.zghjb.home.adapter;

/**
 * 首页视频卡片的适配器（即视频条目适配器）
 */
public class HomeVideoBannerAdapter extends VideoItemAdapter {

    public HomeVideoBannerAdapter(int layoutResId) {
        super(layoutResId);
    }
}
