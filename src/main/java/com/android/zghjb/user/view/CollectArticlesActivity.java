/*
 * Lists the user's favourite articles in UserArticlesActivity's paged list, fetching each page
 * after the rows already loaded.
 */
package com.android.zghjb.user.view;

import com.android.zghjb.home.bean.MyCollectArticleBean;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 我的收藏
 */
public class CollectArticlesActivity extends UserArticlesActivity {

    @Override
    protected void request(int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        mPresent.getMyFavoriteArticle(mUid, rowNumber, callback);
    }
}
