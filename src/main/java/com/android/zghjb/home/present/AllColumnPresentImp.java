/*
 * Builds article list requests and sends them through one path. load checks the server answer and
 * rejects empty pages, then route uses isRefresh to pick which callback methods hear the outcome.
 * Subscription requests skip load and go through route only, so neither the check nor the
 * empty-page rule applies to them. PAGE_SIZE is shared with the forum list fragment.
 */
package com.android.zghjb.home.present;

import android.provider.Settings;

import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.MySubArticlesBean;
import com.android.zghjb.home.inter.AllColumnPresent;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.network.api.ApiService;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;

import io.reactivex.Observable;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 文章列表请求：栏目文章、推荐、搜索、订阅。
 * A first page or a refresh answers onSuccess/onFail, a following page loadMore/loadMoreFail;
 * an article page the server refuses fails with its message, one without rows with "没有更多稿件！！".
 */
public class AllColumnPresentImp implements AllColumnPresent {
    /**
     * Rows asked for per page; for example, the third page of a column starts at rowNumber 40.
     */
    public static final int PAGE_SIZE = 20;
    private final ApiService mApi = HttpService.getInstance().getApiService();

    /**
     * @param rowNumber  rows of the column already loaded (0 for a first page)
     * @param lastFileID file id of the last loaded row (0 for a first page)
     */
    @Override
    public void getArticleList(int columnID, String columnName, int rowNumber, int lastFileID, boolean isRefresh, RefreshLoadMoreCallback<AllColumnMessage> callback) {
        // A null sort order is sent.
        load(mApi.getArticles(columnID, rowNumber, lastFileID, PAGE_SIZE, null), isRefresh, callback);
    }

    public void getRecommendArticleList(int siteId, boolean isRefresh, RefreshLoadMoreCallback<AllColumnMessage> callback) {
        // The ANDROID_ID secure setting goes in as both the second and the third argument; no row
        // offset or page size is sent.
        String deviceID = Settings.Secure.getString(ReadApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        load(mApi.getRecommend(siteId, deviceID, deviceID), isRefresh, callback);
    }

    public void searchAll(String keyword, int rowNumber, boolean isRefresh, RefreshLoadMoreCallback<AllColumnMessage> callback) {
        load(mApi.searchAll(siteID(), keyword, rowNumber), isRefresh, callback);
    }

    /** pageNumber counts from 1. */
    public void searchKeyWord(String keyWord, int columnID, int pageNumber, boolean isRefresh, RefreshLoadMoreCallback<AllColumnMessage> callback) {
        // Most filter arguments are fixed at 0, 1 or null; only the keyword, column, site, page
        // number and page size vary.
        load(mApi.searchKeyWord(keyWord, 0, columnID, 0, siteID(), 1, null, null, 0, pageNumber, PAGE_SIZE), isRefresh, callback);
    }

    public void getMySubScribArticles(int uid, int rowNumber, int lastFileID, boolean isRefresh, RefreshLoadMoreCallback<MySubArticlesBean> callback) {
        route(mApi.getMySubScribArticles(uid, rowNumber, lastFileID, PAGE_SIZE), isRefresh, callback);
    }

    private int siteID() {
        // A post_sid resource that is not a plain integer throws NumberFormatException here.
        return Integer.parseInt(ReadApplication.getInstance().getString(R.string.post_sid));
    }

    private void load(Observable<AllColumnMessage> request, boolean isRefresh, RefreshLoadMoreCallback<AllColumnMessage> callback) {
        route(RequestObserver.checked(request).map(page -> {
            // Throwing inside map turns the page into an error instead of a success, so callers
            // never receive an empty page as a result.
            if (page.getList() == null || page.getList().isEmpty()) {
                throw new Exception("没有更多稿件！！");
            }
            return page;
        }), isRefresh, callback);
    }

    private <T> void route(Observable<T> request, boolean isRefresh, RefreshLoadMoreCallback<T> callback) {
        // Because the caller's callback is passed as it is when isRefresh is true,
        // RefreshLoadMoreCallback must also serve as a RequestCallback of the same type.
        RequestObserver.request(request, isRefresh ? callback : new RequestCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.loadMore(t);
            }

            @Override
            public void onFail(String error) {
                callback.loadMoreFail(error);
            }
        });
    }
}
