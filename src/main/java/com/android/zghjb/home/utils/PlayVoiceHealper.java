package com.android.zghjb.home.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.android.zghjb.home.bean.VoiceBean;
import com.android.zghjb.viewutils.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * Reads an article aloud: plays its audio files one after another, stopping what played before.
 */
public class PlayVoiceHealper {
    /** The voice of the home page's first banner article, kept for the whole run of the app. */
    public static VoiceBean nextVoiceBean;
    private static MediaPlayer sPlayer;

    public static void playVoice(Context context, VoiceBean voiceBean) {
        if (sPlayer != null) sPlayer.release();
        play(context.getApplicationContext(), voiceBean.getList(), 0);
    }

    private static void play(Context context, List<String> urls, int index) {
        if (urls == null || index >= urls.size()) return;
        MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setDataSource(context, Uri.parse(urls.get(index)));
        } catch (IOException e) {
            ToastUtils.showShort(context, "无法播放语音");
            return;
        }
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            mp.release();
            play(context, urls, index + 1);
        });
        player.prepareAsync();
    }
}
