/*
 * Lists news for one city by searching the city name under a root column; getNetData sets both and
 * refreshes once the view exists, otherwise the first initNet request uses them.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.present.AllColumnPresentImp;

import java.util.List;

/**
 * 城市频道：所选城市的新闻（以城市名在城市根栏目下搜索）
 */
public class SearchKeyWordFragment extends NewsListFragment<AllColumnMessage> {
    private final AllColumnPresentImp mPresent = new AllColumnPresentImp();
    private String mCity;
    private int mRootColumnID;

    public static SearchKeyWordFragment newInstance(Bundle bundle) {
        SearchKeyWordFragment fragment = new SearchKeyWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void getNetData(String city, int rootColumnID) {
        mCity = city;
        mRootColumnID = rootColumnID;
        if (mNewsAdapter != null) {
            request(true);
        }
    }

    @Override
    protected void request(boolean isRefresh) {
        // Before a city is set, a request only stops the refresh indicator.
        if (TextUtils.isEmpty(mCity)) {
            over();
            return;
        }
        // Pages count from 1; e.g. with a page size of 10 and 20 rows shown, load-more asks for
        // page 20/10+1 = 3.
        int pageNumber = isRefresh ? 1 : mData.size() / AllColumnPresentImp.PAGE_SIZE + 1;
        mPresent.searchKeyWord(mCity, mRootColumnID, pageNumber, isRefresh, this);
    }

    @Override
    protected List<Article> getRows(AllColumnMessage page) {
        return page.getList();
    }
}
