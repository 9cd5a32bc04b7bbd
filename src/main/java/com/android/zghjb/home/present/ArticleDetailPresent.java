/*
 * Fetches one article's detail by id through RequestObserver.checked, as the article lists do, and
 * hands the result to the callback.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.home.bean.ArticleDetail;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取文章详情
 */
public class ArticleDetailPresent {
    public void getArticleDetail(int aid, RequestCallback<ArticleDetail> callback) {
        RequestObserver.request(RequestObserver.checked(HttpService.getInstance().getApiService().getArticle(aid)), callback);
    }
}
