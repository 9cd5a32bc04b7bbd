/*
 * Shows the recommended article list in a RecyclerView with pull-to-refresh. initNet and the
 * refresh gesture request data with isRefresh true through AllColumnPresentImp, load-more requests
 * it with false, and results come back through the RefreshLoadMoreCallback methods. Each onSuccess
 * result is stored as JSON in ACache under a key built from mCid and read back when onFail is
 * called. The adapter's empty view shows a loading message until a result or failure replaces it
 * with the no-data text.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ColumnBean;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.utils.Loger;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendArticleListFragment extends BaseFragment implements RefreshLoadMoreCallback<AllColumnMessage> {
    private ArrayList<Article> mData = new ArrayList<>();
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NewsAdapter mNewsAdapter;
    private ArrayList<Article> mSecondBannerData;
    private ColumnBean column;
    private AllColumnPresentImp mPresent;
    private int mCid;
    private String mTag;
    private TextView mEmptyText;
    private int count = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRefreshAndLoadMoreListener(refreshLayout);
        // Load-more starts off; after each full load, setLoadMoreEnable sets it again from the
        // loaded list.
        refreshLayout.setEnableLoadMore(false);
        mNewsAdapter = new NewsAdapter(mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        mRecycler.setAdapter(mNewsAdapter);
        mRecycler.setAdapter(mNewsAdapter);
        // The empty view is installed once and its text reused: a loading message now, and the
        // no-data string once a result or failure leaves the list empty.
        mNewsAdapter.setEmptyView(R.layout.layout_no_data_new);
        View emptyView = mNewsAdapter.getEmptyLayout();
        mEmptyText = emptyView.findViewById(R.id.text);
        mEmptyText.setText("正在加载,请稍等");
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll deltas reach the adapter only when neither refresh nor load-more is in
                // progress; note that the adapter receives dy before dx.
                if(refreshLayout.isRefreshing() || refreshLayout.isLoading() || mNewsAdapter==null){
                    return;
                }
                mNewsAdapter.scrollVideoItem(dy,dx);

            }
        });
    }


    /**
     * The arguments should carry intent_cid, which in this class only forms the cache key, and
     * tag.
     */
    public static RecommendArticleListFragment newInstance(Bundle args) {
        RecommendArticleListFragment fragment = new RecommendArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        mCid = bundle.getInt("intent_cid");
        mTag = bundle.getString("tag");
    }

    @Override
    protected void refreshListener(SmartRefreshLayout refreshLayout) {
        super.refreshListener(refreshLayout);
        getNetData(true);
    }

    @Override
    protected void loadMoreListener(SmartRefreshLayout refreshlayout) {
        super.loadMoreListener(refreshlayout);
        getNetData(false);
    }

    @Override
    protected void initNet() {
        getNetData(true);
    }

    private void getNetData(boolean isRefresh) {
        // One presenter is created lazily on the first request and reused for every later one.
        if (mPresent == null) {
            mPresent = new AllColumnPresentImp();
        }
        mPresent.getRecommendArticleList(1, isRefresh, this);
    }


    @Override
    public int getLayoutID() {
        return R.layout.fragment_articlelist;
    }

    @Override
    public void onSuccess(AllColumnMessage obj) {
        // Caches the result before showing it, keyed by mCid; for example, mCid 5 uses
        // file_name_article_cache_5.
        ACache.get(mActivity).put("file_name_article_cache_" + mCid, new Gson().toJson(obj));
        loadData(obj);
    }

    @Override
    public void loadMore(AllColumnMessage obj) {
        // Appends to the current list; a null or empty page changes nothing but still ends the
        // load animation.
        List<Article> list = obj.getList();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            mNewsAdapter.notifyDataSetChanged();
            if (mData == null || mData.size() == 0) {
                mEmptyText.setText(mActivity.getString(R.string.str_no_data));
            }
        }
        over();
    }

    @Override
    public void loadMoreFail(String reason) {
        Loger.e("123", "加载更多------列表加载错误---------" + reason);
        over();
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }

    @Override
    public void onFail(String reason) {
        Loger.e("123", "刷新-----列表加载错误---------" + reason);
        over();
        // Falls back to the last cached result for this mCid, if there is one, before showing the
        // no-data text for an empty list.
        loadCache();
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }

    private void loadCache() {
        String cache = ACache.get(mActivity).getAsString("file_name_article_cache_" + mCid);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        // The cached text is what onSuccess wrote, so it parses back into the same
        // AllColumnMessage shape.
        AllColumnMessage message = new Gson().fromJson(cache, AllColumnMessage.class);
        loadData(message);
    }

    /**
     * Replaces the whole list with the new result and ends any refresh animation; obj.getList()
     * must not be null, or addAll throws.
     */
    private void loadData(AllColumnMessage obj) {
        column = obj.getColumn();
        ArrayList<Article> list = obj.getList();
        mData.clear();
        mData.addAll(list);
        mNewsAdapter.notifyDataSetChanged();
        over();
        setLoadMoreEnable(mData, 10);
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }
}
