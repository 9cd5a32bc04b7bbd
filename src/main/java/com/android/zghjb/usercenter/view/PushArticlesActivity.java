/*
 * Fills the inherited article list with pushed articles; unlike the history screen, the request
 * takes only the row offset and no user id.
 */
package com.android.zghjb.usercenter.view;

import com.android.zghjb.home.bean.MyCollectArticleBean;
import com.android.zghjb.user.view.UserArticlesActivity;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 推送消息
 */
public class PushArticlesActivity extends UserArticlesActivity {

    @Override
    protected void request(int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        mPresent.getPushArticles(rowNumber, callback);
    }
}
