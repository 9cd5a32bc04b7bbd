/*
 * Base for paged article lists: initNet and pull-to-refresh call request(true), load-more calls
 * request(false), and the subclass passes itself as the callback. A refresh result replaces mData
 * and a load-more result is appended. Either way the refresh layout is stopped, and the empty
 * view's text switches from the loading message to the no-data string when the list is empty.
 */
package com.android.zghjb.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可刷新、可加载更多的文章列表（NewsAdapter），子类只给出请求和每页的文章。
 */
public abstract class NewsListFragment<T> extends BaseFragment implements RefreshLoadMoreCallback<T> {
    protected final ArrayList<Article> mData = new ArrayList<>();
    protected NewsAdapter mNewsAdapter;
    protected TextView mEmptyText;

    /** Requests the first page (isRefresh) or the page after mData. */
    protected abstract void request(boolean isRefresh);

    /**
     * Gives the articles of one page; null is treated as an empty page.
     */
    protected abstract List<Article> getRows(T page);

    @Override
    public int getLayoutID() {
        return R.layout.fragment_articlelist;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRefreshAndLoadMoreListener(view.findViewById(R.id.refreshLayout));
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mNewsAdapter = new NewsAdapter(mData);
        recycler.setAdapter(mNewsAdapter);
        mNewsAdapter.setEmptyView(R.layout.layout_no_data_new);
        // The empty view is inflated by setEmptyView, so its text view can be looked up only after
        // that call.
        mEmptyText = mNewsAdapter.getEmptyLayout().findViewById(R.id.text);
        mEmptyText.setText("正在加载,请稍等");
    }

    @Override
    protected void initNet() {
        request(true);
    }

    @Override
    protected void refreshListener(SmartRefreshLayout refreshLayout) {
        super.refreshListener(refreshLayout);
        request(true);
    }

    @Override
    protected void loadMoreListener(SmartRefreshLayout refreshLayout) {
        super.loadMoreListener(refreshLayout);
        request(false);
    }

    @Override
    public void onSuccess(T page) {
        // A refresh clears first and then reuses the append path, so both share the notify, stop
        // and empty-text steps.
        mData.clear();
        loadMore(page);
    }

    @Override
    public void loadMore(T page) {
        List<Article> rows = getRows(page);
        if (rows == null) {
            rows = new ArrayList<>();
        }
        mData.addAll(rows);
        mNewsAdapter.notifyDataSetChanged();
        over();
        setLoadMoreEnable(rows);
        showEmptyText(getString(R.string.str_no_data));
    }

    @Override
    public void onFail(String error) {
        // A refresh failure empties the list, so the no-data text shows; a load-more failure keeps
        // the rows already shown.
        mData.clear();
        mNewsAdapter.notifyDataSetChanged();
        loadMoreFail(error);
    }

    @Override
    public void loadMoreFail(String error) {
        over();
        showEmptyText(getString(R.string.str_no_data));
    }

    protected void showEmptyText(String text) {
        // The text only changes when there are no rows, since the empty view is shown only then.
        if (mData.isEmpty()) {
            mEmptyText.setText(text);
        }
    }
}
