/*
 * Shows one forum column's posts in a list and pages through them with the refresh layout's pull
 * and load-more gestures. Each page is fetched from getArticles on an IO thread and applied on the
 * main thread. The column id comes from the bundle key intent_cid and the sort order from
 * orderByArtilceList. Every fetch, whether first, refresh or next page, goes through load. A like
 * tapped in the adapter comes back through praiseClick, which sends the event and raises that
 * row's count only once the server accepts it.
 */
package com.android.zghjb.greenhouse.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.greenhouse.adapter.GreenHouseAdapter;
import com.android.zghjb.greenhouse.listener.PraiseClickListener;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.viewutils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One forum column's posts, newest or hottest first, paged; a like is sent to the server and then
 * counted on its row.
 */
public class GreenHouseArticleListFragment extends BaseFragment implements PraiseClickListener {
    /** The event endpoint's codes for a like of an article. */
    private static final int EVENT_TYPE_ARTICLE = 0;
    private static final int EVENT_PRAISE = 2;

    /**
     * Rows shown by the adapter; it is only changed in place (cleared or appended) and the adapter
     * is notified afterwards, never replaced.
     */
    private final ArrayList<Article> mData = new ArrayList<>();
    private GreenHouseAdapter mAdapter;
    private int mCid;
    /** getArticles' orderby: "" newest first, "hot" most liked first. */
    private String mOrder = "";

    public static GreenHouseArticleListFragment newInstance(Bundle bundle) {
        GreenHouseArticleListFragment fragment = new GreenHouseArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_hot_news;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        // A missing key reads as column 0.
        mCid = bundle.getInt("intent_cid");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRefreshAndLoadMoreListener(view.findViewById(R.id.refreshLayout));
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GreenHouseAdapter(mActivity, R.layout.item_greenhouse, 1, this);
        recycler.setAdapter(mAdapter);
        mAdapter.setData(mData);
        mAdapter.setNewData(mData);
    }

    @Override
    protected void initNet() {
        super.initNet();
        load(true);
    }

    @Override
    protected void refreshListener(SmartRefreshLayout refreshLayout) {
        load(true);
    }

    @Override
    protected void loadMoreListener(SmartRefreshLayout refreshLayout) {
        load(false);
    }

    /**
     * 0 newest first, 1 hottest first; the list reloads from its top in that order.
     */
    public void orderByArtilceList(int order) {
        // Any value other than 1 falls back to newest first.
        mOrder = order == 1 ? "hot" : "";
        load(true);
    }

    private void load(boolean isRefresh) {
        // Paging cursor: a refresh starts at row 0 with file id 0, while a next page sends how
        // many rows are held and the last row's file id; for example, after 20 rows it asks for
        // row 20 after the 20th row's fileID.
        int rowNumber = isRefresh ? 0 : mData.size();
        int lastFileID = rowNumber == 0 ? 0 : mData.get(rowNumber - 1).getFileID();
        HttpService.getInstance().getApiService().getArticles(mCid, rowNumber, lastFileID, AllColumnPresentImp.PAGE_SIZE, mOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // The old rows are cleared only here, when the refresh answer arrives, so a
                    // failed refresh leaves the list as it was.
                    if (isRefresh) {
                        mData.clear();
                    }
                    if (page.getList() != null) {
                        mData.addAll(page.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    setLoadMoreEnable(mData);
                    // over() is reached on both the success and the error path.
                    over();
                }, e -> over());
    }

    @Override
    public void praiseClick(int position, Article item) {
        // The site id is the post_sid string resource parsed as an int.
        int sid = Integer.parseInt(getString(R.string.post_sid));
        HttpService.getInstance().getApiService().updateEvent(sid, item.getFileID(), EVENT_TYPE_ARTICLE, EVENT_PRAISE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (!bean.isSuccess()) {
                        ToastUtils.showShort(mActivity, "点赞失败");
                        return;
                    }
                    // The count is raised locally, after the server accepted the like, and only
                    // the tapped row is redrawn.
                    item.setCountPraise(item.getCountPraise() + 1);
                    mAdapter.notifyItemChanged(position);
                }, e -> ToastUtils.showShort(mActivity, "点赞失败"));
    }
}
