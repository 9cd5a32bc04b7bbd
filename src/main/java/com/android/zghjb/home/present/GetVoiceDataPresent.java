/*
 * Loads the voice data of article aid in column cid; RequestObserver.request delivers the result
 * or the failure message to the callback on the main thread.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.home.bean.VoiceBean;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取文章的语音；没有语音的文章（success 为 false）走 onFail
 */
public class GetVoiceDataPresent {
    public void getVoiceData(int aid, int cid, RequestCallback<VoiceBean> callback) {
        RequestObserver.request(RequestObserver.checked(HttpService.getInstance().getApiService().getVoiceBean(aid, cid)), callback);
    }
}
