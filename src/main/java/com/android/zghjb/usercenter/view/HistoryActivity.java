/*
 * Fills the inherited article list with the user's read history: each page request sends the
 * user's id and mUserdesign with the row offset.
 */
package com.android.zghjb.usercenter.view;

import com.android.zghjb.home.bean.MyCollectArticleBean;
import com.android.zghjb.user.view.UserArticlesActivity;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 阅读历史
 */
public class HistoryActivity extends UserArticlesActivity {

    @Override
    protected void request(int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        mPresent.getMyReadArticle(mUid, mUserdesign, rowNumber, callback);
    }
}
