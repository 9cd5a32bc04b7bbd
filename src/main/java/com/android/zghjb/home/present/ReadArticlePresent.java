/*
 * Sends one read-article record; the answer does not go through checked, so only request or parse
 * errors reach onFail, on the main thread.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.base.BaseBean;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 记录用户阅读文章
 */
public class ReadArticlePresent {
    public void readArticle(int aid, int userID, String userIDSign, int type, RequestCallback<BaseBean> callback) {
        RequestObserver.request(HttpService.getInstance().getApiService().readArticle(aid, userID, userIDSign, type), callback);
    }
}
