/*
 * A contract for loading a column's article list, either as a refresh or as a page after
 * lastFileID, with the result delivered through the callback.
 */
package com.android.zghjb.home.inter;

import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;

/**
 * 频道文章列表接口
 */
public interface AllColumnPresent {
    void getArticleList(int columnID, String columnName,int rowNumber, final int lastFileID, final boolean isRefresh, final RefreshLoadMoreCallback<AllColumnMessage> callback);
}
