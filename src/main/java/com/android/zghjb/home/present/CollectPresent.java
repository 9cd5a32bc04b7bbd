/*
 * Asks whether an article is in a user's favourites and adds or removes it, each call reporting to
 * the callback.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.base.BaseBean;
import com.android.zghjb.home.bean.IsCollectBean;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 文章收藏：是否已收藏，收藏或取消收藏
 */
public class CollectPresent {
    public void isFavoriteArticle(int aid, int uid, int type, RequestCallback<IsCollectBean> callback) {
        // Neither call goes through RequestObserver.checked, so the callback gets the raw response
        // and must read its fields itself.
        RequestObserver.request(HttpService.getInstance().getApiService().getIsCollection(aid, uid, type), callback);
    }

    /** operate 1 adds the article to the user's favourites, 0 removes it. */
    public void favoriteArticle(int aid, int uid, int operate, int type, RequestCallback<BaseBean> callback) {
        RequestObserver.request(HttpService.getInstance().getApiService().collectArticle(aid, uid, operate, type), callback);
    }
}
