package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;

import java.util.List;

/**
 * 稿件的语音数据。
 */
public class VoiceBean extends BaseBean {
    /** The audio files of the article, in the order they play. */
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
