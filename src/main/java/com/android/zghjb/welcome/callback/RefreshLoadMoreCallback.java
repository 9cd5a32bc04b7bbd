package com.android.zghjb.welcome.callback;

import vellavio.android.com.live.present.RequestCallback;

/**
 * Result of a list request: onSuccess/onFail for a first page or a refresh, loadMore/loadMoreFail
 * for a following page.
 */
public interface RefreshLoadMoreCallback<T> extends RequestCallback<T> {
    void loadMore(T t);

    void loadMoreFail(String error);
}
