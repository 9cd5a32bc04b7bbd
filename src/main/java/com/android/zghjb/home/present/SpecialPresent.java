/*
 * Loads the groups of special column cid; the answer does not go through checked, so only request
 * errors reach onFail.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.home.bean.SunColumnBean;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取专题的分组（子栏目）
 */
public class SpecialPresent {
    public void getSunColumnList(int cid, RequestCallback<SunColumnBean> callback) {
        RequestObserver.request(HttpService.getInstance().getApiService().getSunColumnList(cid), callback);
    }
}
