/*
 * Lists the articles the user has written in UserArticlesActivity's paged list, fetching each page
 * after the rows already loaded.
 */
package com.android.zghjb.user.view;

import com.android.zghjb.home.bean.MyCollectArticleBean;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 我的稿件
 */
public class MyCreatArticlesActivity extends UserArticlesActivity {

    @Override
    protected void request(int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        mPresent.getMyArticles(mUid, rowNumber, callback);
    }
}
