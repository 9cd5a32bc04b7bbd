/*
 * Plays the video at the intent_url extra full screen in a JzvdStd view, starting as soon as the
 * view is set up.
 */
package com.android.zghjb.home.view;

import android.content.Intent;
import android.os.Bundle;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 视频播放：播放传入的地址
 */
public class PlayerActivity extends BaseActivity {
    private String mUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_player;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void initData(Intent intent) {
        mUrl = intent.getStringExtra("intent_url");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        JzvdStd player = findViewById(R.id.jz_video);
        player.setUp(mUrl, "");
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it handled back itself, such as leaving full screen;
        // only otherwise does the activity close.
        if (!Jzvd.backPress()) super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback once the screen is left.
        Jzvd.releaseAllVideos();
    }
}
