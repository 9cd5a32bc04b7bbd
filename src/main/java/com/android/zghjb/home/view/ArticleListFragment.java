/*
 * Shows a refreshable, paged article list for one column, whose id comes from the bundle. When
 * hosted by HomeActivity, it also builds a header with a top banner and a news flipper, and
 * splices extra card rows into the list. initNet, pull-to-refresh and load-more all call
 * mPresent.getArticleList with this fragment as the callback. onSuccess caches the first page as
 * JSON under a per-column key and passes it to loadData, which replaces mData. For the home page's
 * first column, loadData then starts a chain of side requests (special banner, then local
 * headlines, then video banner) that insert cards at fixed indexes. Request failures fall back to
 * the cached JSON, and the count and topCount fields tie the inserted rows back to the server
 * offset used by loadMoreListener.
 */
package com.android.zghjb.home.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.home.adapter.TopViewBannerAdapter;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.BannerArticleSpecial;
import com.android.zghjb.home.bean.BannerArticleVideo;
import com.android.zghjb.home.bean.CityMedia;
import com.android.zghjb.home.bean.ColumnBean;
import com.android.zghjb.home.bean.EnvironArticle;
import com.android.zghjb.home.bean.LocalHeadlinesArticle;
import com.android.zghjb.home.bean.VoiceBean;
import com.android.zghjb.home.listener.ArticleRouteListener;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.home.present.EnvironInforByCityPresent;
import com.android.zghjb.home.present.GetVoiceDataPresent;
import com.android.zghjb.home.utils.PlayVoiceHealper;
import com.android.zghjb.home.viewholder.HomeTopVideoBannerViewholder;
import com.android.zghjb.utils.BindEventBus;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.utils.MultipleImageItemUtils;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;
import vellavio.android.com.live.present.RequestCallback;
import com.android.zghjb.widget.NewHeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.constants.PageStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.depends.utils.FloatPermissionManager;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;

/**
 * 有刷新、有加载更多的fragment
 */
@BindEventBus
public class ArticleListFragment extends BaseFragment implements RefreshLoadMoreCallback<AllColumnMessage> {


    /**
     * Column id read in getBundle. It selects the grid layout and the live prefetch for 63, and it
     * builds the cache key. initView reads it, so it only takes effect if getBundle has run before
     * initView.
     */
    private int mCid;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NewsAdapter mNewsAdapter;
    /**
     * Backing list of mNewsAdapter. Besides server articles, it holds card objects (special, local
     * headlines, video, environment) that the side requests insert at fixed indexes, so its
     * positions do not match the server's numbering.
     */
    private ArrayList<Article> mData = new ArrayList<>();

    /**
     * 列表加载中或加载失败时的提示语
     */
    private TextView mEmptyText;


    /**
     * Column of the last response passed to loadData. It stays null until a first load finishes,
     * which reLoadHomeFirstColumn relies on.
     */
    private ColumnBean column;
    /**
     * Header layout, inflated afresh by initTopView or initTopliveView on each loadData in
     * HomeActivity. The flipper request appends to whichever instance is current when its response
     * arrives.
     */
    private LinearLayout mTopView;
    /**
     * Created lazily in initNet. Refresh and load-more call it directly, so they assume initNet
     * has already run.
     */
    private AllColumnPresentImp mPresent;
    private ViewFlipper mSecondFlipper;
    private View mSecondView;
    /**
     * Written only by setSecondData, and only when the response has rows. An empty response keeps
     * the previous list.
     */
    private ArrayList<Article> mSecondBannerData;
    private ArrayList<Article> mTopBannerData;
    private boolean addSpecialBanner = false;
    private boolean addLocalheadlines = false;
    /**
     * Number of successful card requests since the last loadData. It is reset to zero on each
     * reload and subtracted when loadMoreListener computes the offset.
     */
    private int count = 0;
    /**
     * Count of leading articles moved into the top banner. It comes from the column and is clamped
     * to the list size in loadData.
     */
    private int topCount;
    private NewHeaderView newHeaderView;
    /**
     * The banner articles in their original order, as collected by initTopViewData.
     */
    private ArrayList<Article>mBannerArticlesData;
    private VoiceBean mVoiceBean;
    private Object voiceData;

    /**
     * Registers the refresh and load-more listeners, picks the layout manager from mCid, installs
     * the adapter with a placeholder empty view, and forwards scroll deltas to the adapter.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        setRefreshAndLoadMoreListener(refreshLayout);

        mNewsAdapter = new NewsAdapter(mData);
        // Column 63 shows two items per row. Every other column uses a single vertical list.
        if (mCid == 63) {
            mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        mRecycler.setAdapter(mNewsAdapter);
        mRecycler.setAdapter(mNewsAdapter);

        // The empty layout shows while mData is empty. Its text starts as a loading message and is
        // switched to str_no_data once a request ends with nothing to show.
        mNewsAdapter.setEmptyView(R.layout.layout_no_data_new);
        View emptyView = mNewsAdapter.getEmptyLayout();
        mEmptyText = emptyView.findViewById(R.id.text);
        mEmptyText.setText("正在加载,请稍等");

        mRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll deltas reach the adapter's video handling only while neither a refresh
                // nor a load-more is in progress.
                if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
                    if (mNewsAdapter != null) {
                        mNewsAdapter.scrollVideoItem(dy, dx);
                    }
                }
            }


        });

    }


    /**
     * The bundle must carry "intent_cid" for getBundle. A missing key gives Bundle.getInt's
     * default of 0.
     */
    public static ArticleListFragment newInstance(Bundle bundle) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        articleListFragment.setArguments(bundle);
        return articleListFragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        /** 栏目的cid*/
        mCid = bundle.getInt("intent_cid");
        Log.e("mCid---", mCid + "");
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_articlelist;
    }

    @Override
    protected void refreshListener(SmartRefreshLayout refreshLayout) {
        super.refreshListener(refreshLayout);
        count = 0;
        mPresent.getArticleList(mCid, "", 0, 0, true, this);
    }

    /**
     * 重写加载更多
     */
    @Override
    protected void loadMoreListener(SmartRefreshLayout refreshLayout) {
        super.loadMoreListener(refreshLayout);
        /**topCount 请求出网络来的条数，在请求出来之后赋值的，用来记录轮播图的数量*/
        int offset = 0;
        // On HomeActivity the first topCount articles were moved out of mData into the top banner,
        // but the server still counts them, so they are added back into the offset, while the count
        // cards inserted into mData are taken out. For example, 20 rows shown, 3 of them cards, with
        // topCount 5 give offset 22.
        if (mActivity instanceof HomeActivity) {
            offset = mData.size() + topCount - count;
        } else {
            // Outside HomeActivity no rows are moved or inserted, so the offset is simply the
            // number of rows shown.
            offset = mData.size();
        }
        /** 最后一条文章的ID号 获取更多的时候用get，mData的坐标是从0开始的，所以用mData.size()-1
         * 这个时候正好，就拿到了列表中最后一个数据的id。
         */
        int articleID = 0;
        if (mData.size() > 0) {
            // The id of the last row in mData is sent along with the offset. When the list is
            // empty, 0 is sent, the same as a first-page request.
            articleID = mData.get(mData.size() - 1).getFileID();
        }
        /**加载更多的请求*/
        mPresent.getArticleList(mCid, "", offset, articleID, false, this);


    }

    /**
     * Also called from reLoadHomeFirstColumn to reload the page from scratch.
     */
    @Override
    protected void initNet() {
        if (mPresent == null) {
            mPresent = new AllColumnPresentImp();
        }
        /**用列表请求接口获取数据，*/
        mPresent.getArticleList(mCid, "", 0, 0, true, this);
    }

    @Override
    public void onSuccess(AllColumnMessage allBean) {
        // The JSON is stored before initliveBanner merges live items. For column 63, the cache
        // therefore holds only the column's own articles, and loadCache shows them without live
        // items.
        ACache.get(mActivity).put("file_name_article_cache_" + mCid, new Gson().toJson(allBean));
        // Column 63 first fetches live items and calls loadData once that request ends. If it
        // fails, this response is shown without them.
        if (mCid == 63) {
            initliveBanner(allBean);
        } else {
            loadData(allBean);
        }
    }

    /**
     * 获取flipper中的新闻数据
     */
    private void getNetFlipperNewsData() {
        // Builds the header flipper from the first page of column 275. Every failure callback is
        // empty, so on error the header simply has no flipper.
        mPresent.getArticleList(275, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage data) {
                ArrayList<Article> list = data.getList();
                initFlipperNewsData(list);
            }

            @Override
            public void loadMore(AllColumnMessage data) {
            }

            @Override
            public void loadMoreFail(String msg) {
            }

            @Override
            public void onFail(String error) {
            }
        });

    }

    /**
     * 初始化顶部全网报道的滚动数据，flipper
     *
     * @param flipperData
     */
    private void initFlipperNewsData(ArrayList<Article> flipperData) {
        // A null or empty list adds nothing to the header.
        if (flipperData != null && flipperData.size() > 0) {
            /**flipper最多显示三个数据，所以这里要处理一下*/
            int count = 3;
            // At most three titles are shown. For example, seven articles give three views and two
            // articles give two.
            if (flipperData.size() < 3) count = flipperData.size();
            /** 全网报道的flipper的初始化 */
            View flipperView = mActivity.getLayoutInflater().inflate(R.layout.layout_flipper, null);
            ViewFlipper flipper = flipperView.findViewById(R.id.viewflipper);
            flipper.removeAllViews();
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flipper_news, null);
                TextView textView = view.findViewById(R.id.text_newscontent);
                Article item = flipperData.get(i);
                textView.setText(item.getTitle());
                flipper.addView(view);

                // Each lambda captures its own item, so a tap routes to the article whose title
                // that view shows.
                view.setOnClickListener(v -> {
                    new ArticleRouteListener(item).onClick(mActivity);
                });
            }
            // With a single view, flipping is stopped so the title stays still. Otherwise views
            // rotate every 2000 ms.
            if (count == 1) {
                flipper.setAutoStart(false);
                flipper.stopFlipping();
            } else {
                flipper.setFlipInterval(2000);
                flipper.startFlipping();
                flipper.setAutoStart(true);
            }
            // The flipper is appended when the response arrives. The banner was added
            // synchronously earlier, so the flipper ends up below it in the header.
            mTopView.addView(flipperView);
        }
    }

    //空气质量

    private void initEnvironMentItem() {
        // Requests air-quality data for a fixed city and shows up to ten entries as a card at
        // index 6. On failure it falls back to cached JSON.
        new EnvironInforByCityPresent().getEnvironInforByCity("北京市", new RequestCallback<CityMedia>() {
            @Override
            public void onSuccess(CityMedia cityMedia) {
                loadEnvironData(cityMedia);
            }

            private void loadEnvironData(CityMedia cityMedia) {
                List list = cityMedia.getList();
                // Longer lists are cut to their first ten entries. subList returns a view over the
                // response's own list.
                if (list.size() > 10) {
                    list = list.subList(0, 10);
                }
                // The card is inserted only when mData already has at least six rows, so index 6
                // is in range. With exactly six rows, the card goes last.
                if (mData.size() >= 6) {
                    EnvironArticle environArticle = new EnvironArticle();
                    environArticle.setArrayList(list);
                    mData.add(6, environArticle);
                    mNewsAdapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onFail(String errMsg) {
                // Falls back to JSON cached under its own key. An empty cache leaves the list
                // unchanged.
                String cache = ACache.get(ReadApplication.getInstance()).getAsString("file_name_EnvironInfor_cache");
                if (TextUtils.isEmpty(cache)) {
                    return;
                } else {
                    Gson gson = new Gson();
                    CityMedia cityMedia = gson.fromJson(cache, CityMedia.class);
                    loadEnvironData(cityMedia);
                }
            }
        });
    }


    //视频banner
    private void initVideoBanner() {
        // Last step of the card chain, started from the local-headlines callbacks. It fetches
        // column 53, caches it, and inserts a video card at index 8.
        mPresent.getArticleList(53, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage data) {
                count++;
                Log.e("311111", "onSuccess");
                ACache.get(mActivity).put("file_name_article_cache_53", new Gson().toJson(data));
                loadVideoData(data);
            }

            @Override
            public void onFail(String error) {
                String cache = ACache.get(ReadApplication.getInstance()).getAsString("file_name_article_cache_53");
                if (TextUtils.isEmpty(cache)) {
                    return;
                } else {
                    Gson gson = new Gson();
                    AllColumnMessage allColumnMessage = gson.fromJson(cache, AllColumnMessage.class);
                    loadVideoData(allColumnMessage);
                }
            }

            private void loadVideoData(AllColumnMessage data) {
                ArrayList<Article> list = data.getList();
                // A null or empty list inserts nothing.
                if (list==null||list.size()==0){
                    return;
                }
                List<Article> articles = new ArrayList<>();
                // Ten or more items are cut to the first ten. Fewer are copied as they are.
                if (list.size() >= 10) {
                    articles = list.subList(0, 10);
                } else {
                    articles.addAll(list);
                }
                // Index 8 counts rows after the earlier cards were inserted. Trace: a0 a1 a2 S a3
                // a4 L a5 becomes a0 a1 a2 S a3 a4 L a5 V.
                if (mData.size() >= 8) {

                    BannerArticleVideo bannerArticleVideo = new BannerArticleVideo();
                    bannerArticleVideo.setArrayList(articles);
                    mData.add(8, bannerArticleVideo);
                    mNewsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void loadMore(AllColumnMessage data) {

            }

            @Override
            public void loadMoreFail(String error) {

            }
        });
    }


    //本地头条卡片
    private void getLocalheadlinesData() {
        // Middle step of the chain. It fetches column 288 and inserts a local-headlines card at
        // index 6, then requests the video banner. onFail is empty, so a failure here also stops
        // the video banner.
        mPresent.getArticleList(288, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage data) {
                // count rises once for each card request that succeeds. loadData resets it
                // when it replaces mData.
                count++;
                loadLocalheadlinesData(data);
            }

            private void loadLocalheadlinesData(AllColumnMessage data) {
                List<Article> list = data.getList();
                // Twenty or more items are cut to the first twenty.
                if (list.size() >= 20) {
                    list = list.subList(0, 20);
                }
                if (mData.size() >= 6) {
                    LocalHeadlinesArticle localHeadlinesArticle = new LocalHeadlinesArticle();
                    localHeadlinesArticle.setArrayList(list);
                    // This runs after the special card was placed at 3, so the order becomes a0 a1
                    // a2 S a3 a4 L a5 and so on.
                    mData.add(6, localHeadlinesArticle);
                    mNewsAdapter.notifyDataSetChanged();
                }
                // The video banner is requested whether or not the card was inserted.
                initVideoBanner();

            }


            @Override
            public void loadMore(AllColumnMessage data) {

            }

            @Override
            public void loadMoreFail(String error) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Same flow as the method above, but the column id comes from the caller. Success also chains
     * to initVideoBanner.
     */
    private void getLocalheadlinesData(int cid) {
        mPresent.getArticleList(cid, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage data) {
                count++;
                loadLocalheadlinesData(data);
            }

            private void loadLocalheadlinesData(AllColumnMessage data) {
                List<Article> list = data.getList();
                if (list.size() >= 20) {
                    list = list.subList(0, 20);
                }
                if (mData.size() >= 6) {
                    LocalHeadlinesArticle localHeadlinesArticle = new LocalHeadlinesArticle();
                    localHeadlinesArticle.setArrayList(list);
                    mData.add(6, localHeadlinesArticle);
                    mNewsAdapter.notifyDataSetChanged();
                }
                initVideoBanner();

            }


            @Override
            public void loadMore(AllColumnMessage data) {

            }

            @Override
            public void loadMoreFail(String error) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * 获取直播的数据
     */
    private void initliveBanner(AllColumnMessage allBean) {
        // Fetches column 1527 first and prepends its items to the column's response, so they
        // become the top banner rows once loadData runs.
        mPresent.getArticleList(1527, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage allColumnMessage) {
                // The column's topCount is replaced by the number of live items. For example, four
                // live items give topCount 4, so exactly those four leading entries go into the
                // banner.
                allBean.getColumn().setTopCount(allColumnMessage.getList().size());
                // Inserting item i at index i keeps the live items in their received order ahead
                // of the column's own articles.
                for (int i = 0; i < allColumnMessage.getList().size(); i++) {
                    allBean.getList().add(i, allColumnMessage.getList().get(i));
                }
                loadData(allBean);
            }

            @Override
            public void loadMore(AllColumnMessage data) {

            }

            @Override
            public void loadMoreFail(String error) {

            }

            @Override
            public void onFail(String error) {
                // On failure the column's own response is shown with its own topCount.
                loadData(allBean);
            }
        });
    }

    /**
     * 特别关注banner
     */
    private void initSpecialBanner() {
        // First step of the card chain, started by loadData for the first home column. It fetches
        // column 54 and inserts a special-attention card at index 3, then requests the local
        // headlines.
        mPresent.getArticleList(54, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage allColumnMessage) {
                count++;
                ACache.get(mActivity).put("file_name_article_cache_54", new Gson().toJson(allColumnMessage));
                loadSpecialData(allColumnMessage);

            }

            @Override
            public void onFail(String s) {
                // This one failure message skips both the cache and getLocalheadlinesData, so the
                // rest of the chain is not requested. Other failures try the cache. An empty cache
                // returns early and also ends the chain.
                if ("没有更多稿件！！".equals(s)) {

                } else {
                    String cache = ACache.get(ReadApplication.getInstance()).getAsString("file_name_article_cache_54");
                    if (TextUtils.isEmpty(cache)) {
                        return;
                    } else {
                        Gson gson = new Gson();
                        AllColumnMessage allColumnMessage = gson.fromJson(cache, AllColumnMessage.class);
                        loadSpecialData(allColumnMessage);
                    }
                }
            }

            private void loadSpecialData(AllColumnMessage allColumnMessage) {
                ArrayList<Article> list = allColumnMessage.getList();
                if (list != null && list.size() > 0) {
                    List<Article> articles = list;
                    if (list.size() >= 20) {
                        articles = list.subList(0, 20);
                    }
                    // The card needs at least three rows already in mData so that index 3 is in
                    // range.
                    if (mData.size() >= 3) {
                        BannerArticleSpecial bannerArticle = new BannerArticleSpecial();
                        bannerArticle.setArrayList(articles);
                        mData.add(3, bannerArticle);
                    }
                }
                // Reached whenever loadSpecialData runs, even when the list was empty and no card
                // was inserted.
                getLocalheadlinesData();
            }

            @Override
            public void loadMore(AllColumnMessage allColumnMessage) {

            }

            @Override
            public void loadMoreFail(String msg) {

            }
        });

    }

    /**
     * 获取右上角的flipper中的数据
     */
    private View mPlayVoiceLayout;

    /**
     * Fills the secondary flipper from column 15, caches the response, and then asks for the voice
     * data of its first article.
     */
    private void getSecondData() {
        mPresent.getArticleList(15, "", 0, 0, true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage allBean) {
                ACache.get(mActivity).put("file_name_article_cache_15", new Gson().toJson(allBean));
                setSecondData(allBean);

            }

            @Override
            public void onFail(String s) {
                // This failure message hides the secondary view. Any other failure restores the
                // cached response.
                if (s.equals("没有更多稿件！！")) {
                    if (mSecondView != null) {
                        mSecondView.setVisibility(View.GONE);
                    }
                } else {
                    String cache = ACache.get(ReadApplication.getInstance()).getAsString("file_name_article_cache_15");
                    if (TextUtils.isEmpty(cache)) {
                        return;
                    } else {
                        Gson gson = new Gson();
                        AllColumnMessage message = gson.fromJson(cache, AllColumnMessage.class);
                        setSecondData(message);
                    }
                }
            }

            private void setSecondData(AllColumnMessage allBean) {
                // When the response is empty, the previous mSecondBannerData is reused below, so
                // the flipper is rebuilt from older data or skipped if there never was any.
                if (allBean.getList() != null && allBean.getList().size() > 0) {
                    mSecondBannerData = allBean.getList();
                }
                // Nothing is shown unless initSecondView has run. That method creates mSecondView
                // and also the mSecondFlipper used next.
                if (mSecondView != null) {
                    mSecondView.setVisibility(View.VISIBLE);
                    initSecondFlipper(mSecondBannerData);
                    getVoiceData(mSecondBannerData);
                }
            }

            @Override
            public void loadMore(AllColumnMessage data) {

            }

            @Override
            public void loadMoreFail(String error) {

            }
        });
    }

    /**
     * 获取右上角flipper数据的解析
     *
     * @param flipperData
     */
    private void initSecondFlipper(ArrayList<Article> flipperData) {
        if (flipperData != null && flipperData.size() > 0) {
            // At most five titles are shown. With one title, flipping stops.
            int count = 5;
            // Views are cleared first so that a repeated response replaces the titles instead of
            // stacking them.
            mSecondFlipper.removeAllViews();
            if (flipperData.size() < 5) count = flipperData.size();
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flipper_second, null);
                TextView textView = view.findViewById(R.id.text_newscontent);
                Article item = flipperData.get(i);
                textView.setText(item.getTitle());
                mSecondFlipper.addView(view);
                view.setOnClickListener(v -> {
                    new ArticleRouteListener(item).onClick(mActivity);
                });
            }
            if (count == 1) {
                mSecondFlipper.setAutoStart(false);
                mSecondFlipper.stopFlipping();
            } else {
                mSecondFlipper.setFlipInterval(2000);
                mSecondFlipper.startFlipping();
                mSecondFlipper.setAutoStart(true);
            }

        }
    }


    @Override
    public void loadMore(AllColumnMessage data) {
        List<Article> list = data.getList();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            mNewsAdapter.notifyDataSetChanged();

            if (mData == null || mData.size() == 0) {
                mEmptyText.setText(mActivity.getString(R.string.str_no_data));
            }

        }
        // over() is called whether or not the page had rows.
        over();

    }


    @Override
    public void loadMoreFail(String msg) {
        // mData is left untouched on failure. Only the empty text may change.
        Loger.e("123", "加载更多------列表加载错误---------" + msg);
        over();
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }


    @Override
    public void onFail(String error) {
        Loger.e("123", "刷新-----列表加载错误---------" + error);
        over();
        loadCache();

        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }

    }

    /**
     * An empty cache leaves the list as it is, so the no-data text set in onFail stays visible.
     */
    private void loadCache() {
        String cache = ACache.get(mActivity).getAsString("file_name_article_cache_" + mCid);
        if (TextUtils.isEmpty(cache)) {
            return;
        } else {
            Gson gson = new Gson();
            AllColumnMessage allColumnMessage = gson.fromJson(cache, AllColumnMessage.class);
            loadData(allColumnMessage);
        }
    }


    /**
     * Replaces the list with a response. In HomeActivity, it first moves the first topCount
     * articles into a header banner. For the first home column, it then starts the card chain.
     */
    private void loadData(AllColumnMessage allBean) {
        column = allBean.getColumn();
        int columnID = column.getColumnID();

        /**存储头条页最近一次更新数据的时间 */
        if (columnID == ReadApplication.getInstance().getFirstColumn().getColumnID()) {
            SharedPreferencesUtil.newInstance(mActivity, "file_name_sp_time");
            SharedPreferencesUtil.saveString("sp_key_homepage_refresh_time", System.currentTimeMillis() + "");
        }
        topCount = column.getTopCount();// 获取topCount--就是原来列表上半部分的轮播图的数量
        /** 文章的列表数据List*/
        List<Article> list = allBean.getList();

        //顶部轮播处理
        if (topCount > 0 && (mActivity instanceof HomeActivity)) {
            /** mTopBannerData 头条页顶部轮播的数据集合*/
            mTopBannerData = new ArrayList<>();
            /**topCount 轮播的数量*/
            //主要是针对轮播图的数量处理的，当list 的size 小于topcount 的时候，轮播图的数量改成list的size。当轮播的数量大于0 的时候，就把list集合中的数据给顶部的轮播图。
            if (topCount >= list.size()) topCount = list.size();
            // Copies the banner articles before initTopViewData removes them from list.
            for (int i = 0; i < topCount; i++) {
                mTopBannerData.add(list.get(i));
            }
            // Removes the banner articles from list so they do not appear twice. It does this only
            // when list is longer than topCount. For example, 10 articles with topCount 3 leave
            // a3..a9, but 3 articles with topCount 3 stay in both places.
            initTopViewData(list, topCount);
            initTopView(mTopBannerData, columnID, topCount);
            // For column 63, initTopView has already added the plain header and started the
            // flipper request. initTopliveView then replaces it with the video header, which is
            // where the flipper lands.
            if (mCid == 63) {
                initTopliveView(mTopBannerData, columnID, topCount);
            }
        }
        // 首页banner下面紧接着的部分是flipper  首页的处理在initTopView 方法里面
        mData.clear();
        // mData is replaced, not appended, so a reload drops the cards inserted earlier, and count
        // with them. Only the first home column inserts them again.
        count = 0;
        // list has already lost the banner rows that initTopViewData removed.
        mData.addAll(list);
        mNewsAdapter.notifyDataSetChanged();
        Log.e("111111", columnID + "");
        if ((mActivity instanceof HomeActivity)) {
            if (column.getColumnID() == ReadApplication.getInstance().getFirstColumn().getColumnID()) {
                //巡礼后面的特别关注卡片
                initSpecialBanner();
                Log.e("111111", "212");
            }
        }
        over();

        // count is still 0 here, because the card requests started above have not answered yet.
        setLoadMoreEnable(mData, count, topCount);
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }


    /**
     * 初始化头部轮播图的数据，有列表第一条数据转换
     */
    private ArrayList<HashMap<String, String>> initTopViewData(List<Article> list, int topCount) {
        //防止数据越界
        if (list.size() <= topCount) return null;
        // Precondition: list.size() > topCount. Otherwise it returns null and list is left
        // unchanged.
        ArrayList<Article> articles = new ArrayList<>(topCount);
        //降序遍历
        for (int i = topCount - 1; i >= 0; i--) {
            Article article = list.get(i);
            articles.add(article);
            /** 每次删除一个数据之后，之后的数据就会往前移动，移动到之前被删除的那条位置上 。
             * 所以在删除一条数据之后，要继续之前的那一条目i，因为被删除的那一条数据被后面的数据占用了。
             */
            list.remove(article);//移除数据集合里的数据
        }
        /**
         * 这个地方就最后翻转一下，因为最初是倒序遍历的，添加到articles集合中的时候，也会导致倒序。所以最后进行一个数据顺序的翻转。改成顺序的。
         */
        Collections.reverse(articles);
        // The Gson round trip turns each article into a string map. loadData ignores the returned
        // value and relies only on the removal from list and on mBannerArticlesData.
        Gson gson = new Gson();
        String json = gson.toJson(articles);
        mBannerArticlesData = articles;
        return gson.fromJson(json, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
    }

    /**
     * Inflates a fresh header, starts the flipper request, and builds the banner. The adapter's
     * headers are cleared first, so repeated loads replace the header rather than stacking it.
     */
    private void initTopView(ArrayList<Article> topBannerDataItems, int columnID, int topCount) {
        Log.e("898", "123");
        mTopView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_top, null);
        if (mTopView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTopView.getParent();
            parent.removeView(mTopView);
        }
        // This is asynchronous. The banner added below appears first, and the flipper is appended
        // when its response arrives.
        getNetFlipperNewsData();
        if (topCount > 0) {
            initTopBanner(topBannerDataItems);
        }
        //代表是首页并且加载的是第一个栏目，第一次加载
        if (column.getColumnID() == ReadApplication.getInstance().getFirstColumn().getColumnID()) {

        }
        if (mNewsAdapter != null) {
            mNewsAdapter.removeAllHeaderView();
            mNewsAdapter.addHeaderView(mTopView);
        }

    }
    /**
     * Same as initTopView, but with the video header layout and no flipper request.
     */
    private void initTopliveView(ArrayList<Article> topBannerDataItems, int columnID, int topCount) {
        mTopView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_video_top, null);
        if (mTopView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTopView.getParent();
            parent.removeView(mTopView);
        }
        if (topCount > 0) {
            initTopVideoBanner(topBannerDataItems);
        }
        //代表是首页并且加载的是第一个栏目，第一次加载
        if (column.getColumnID() == ReadApplication.getInstance().getFirstColumn().getColumnID()) {

        }
        if (mNewsAdapter != null) {
            mNewsAdapter.removeAllHeaderView();
            mNewsAdapter.addHeaderView(mTopView);
        }

    }

    /**
     * 初始化顶部轮播图数据、布局
     *
     * @param articles
     */
    private void initTopBanner(ArrayList<Article> articles) {
        // Sizes the banner to full screen width, with the height derived from the image width and
        // the numeric ratio resource. Pages auto-play every 3000 ms without looping.
        BannerViewPager viewPager = mTopView.findViewById(R.id.banner_view);
        FigureIndicatorView figureIndicatorView = mTopView.findViewById(R.id.indicator_view);
        //轮播图的比例计算和展示
        float bannerRatio = Float.valueOf(getContext().getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
        int width = MultipleImageItemUtils.getImageViewWidth(mActivity, 1, 40);
        int height = MultipleImageItemUtils.getImageViewHeight(width, bannerRatio);
        int screenWidth = MultipleImageItemUtils.getScreenWidth(mActivity);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        viewPager.setLifecycleRegistry(getLifecycle())
                .setAdapter(new TopViewBannerAdapter())
                .setInterval(3000)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setIndicatorSliderColor(Color.parseColor("#935656"), Color.parseColor("#FF4C39"))
                .setIndicatorGravity(4)
                .setScrollDuration(1000)
                .setPageMargin(mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setRevealWidth(mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setPageStyle(PageStyle.MULTI_PAGE)
                .setIndicatorView(figureIndicatorView)
                .setOnPageClickListener((clickView, position) -> {
                    // position indexes articles, the same list that is passed to create.
                    Article item = articles.get(position);
                    new ArticleRouteListener(item).onClick(mActivity);
                }).create(articles);


    }
    /**
     * Video counterpart of initTopBanner. It uses the video ratio resource and
     * HomeTopVideoBannerViewholder, with the same paging settings.
     */
    private void initTopVideoBanner(ArrayList<Article> articles) {
        BannerViewPager viewPager = mTopView.findViewById(R.id.banner_view);
        FigureIndicatorView figureIndicatorView = mTopView.findViewById(R.id.indicator_view);
        //轮播图的比例计算和展示
        float bannerRatio = Float.valueOf(getContext().getResources().getString(R.string.videoArticalImageShowNormalRatio));
        int width = MultipleImageItemUtils.getImageViewWidth(mActivity, 1, 40);
        int height = MultipleImageItemUtils.getImageViewHeight(width, bannerRatio);
        int screenWidth = MultipleImageItemUtils.getScreenWidth(mActivity);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        viewPager.setLifecycleRegistry(getLifecycle())
                .setAdapter(new HomeTopVideoBannerViewholder())
                .setInterval(3000)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setIndicatorSliderColor(Color.parseColor("#935656"), Color.parseColor("#FF4C39"))
                .setIndicatorGravity(4)
                .setScrollDuration(1000)
                .setPageMargin(mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setRevealWidth(mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setPageStyle(PageStyle.MULTI_PAGE)
                .setIndicatorView(figureIndicatorView)
                .setOnPageClickListener((clickView, position) -> {
                    // position indexes articles, the same list passed to create.
                    Article item = articles.get(position);
                    new ArticleRouteListener(item).onClick(mActivity);
                }).create(articles);

    }
    /**
     * 初始化右上角flipper布局
     */
    private View initSecondView() {
        // Builds the secondary header view and stores its flipper and play button in fields.
        // getSecondData only fills them after this has run.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_top_view, null);
        mSecondFlipper = view.findViewById(R.id.viewflipper);
        mPlayVoiceLayout = view.findViewById(R.id.layout_playvoice);
        mPlayVoiceLayout.setOnClickListener(v -> {
            // Plays the voice stored by getVoiceData in the static nextVoiceBean. While it is
            // null, a tap does nothing.
            if (PlayVoiceHealper.nextVoiceBean != null) {
                checkPermission(PlayVoiceHealper.nextVoiceBean);
            }
        });
        mSecondView = view;
        return mSecondView;
    }

    /**
     * Plays the voice only when applyFloatWindow returns true. Otherwise it shows a toast asking
     * the user to grant the floating-window permission.
     */
    private void checkPermission(VoiceBean voiceBean) {
        /** 没有可播放的内容时，直接提示*/
        if (voiceBean != null) {
            if (FloatPermissionManager.getInstance().applyFloatWindow(mActivity)) {
                PlayVoiceHealper.playVoice(mActivity, voiceBean);
            } else {
                Toast.makeText(mActivity, "请在系统权限界面打开悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "无播放内容,请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests voice data for the first banner article by its file and column ids. A success
     * overwrites the static PlayVoiceHealper.nextVoiceBean, and a failure leaves the previous
     * value in place.
     */
    public void getVoiceData(ArrayList<Article> bannerData) {
        if (bannerData == null || bannerData.size() == 0) {
            return;
        }
        Article article = bannerData.get(0);
        GetVoiceDataPresent present = new GetVoiceDataPresent();
        present.getVoiceData(article.getFileID(), article.getColumnID(), new RequestCallback<VoiceBean>() {
            @Override
            public void onSuccess(VoiceBean voiceBean) {
                Loger.e("123", "----------获取语音文件成功----" + new Gson().toJson(voiceBean));
                /** 这个地方要记录下语音的内容，与APP   整个生命周期共享*/
                PlayVoiceHealper.nextVoiceBean = voiceBean;
            }

            @Override
            public void onFail(String msg) {
                Loger.e("123", "----------获取语音文件失败");
            }
        });

    }


    /**
     * 刷新首页的头条页面
     *
     * @param reLoadHomeFirstColumn
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadHomeFirstColumn(MessageEvent.ReLoadHomeFirstColumn reLoadHomeFirstColumn) {
        // column is assigned only in loadData, so a page that has not loaded yet is left alone. A
        // match on either the ID or the name reloads the page.
        Loger.e("123", "收到更新首页头条页面fragment的消息--------------");
        //如果是首页的第一个栏目
        if (column != null && (column.getColumnID() == ReadApplication.getInstance().getFirstColumn().getColumnID()
                || column.getColumnName().equals(ReadApplication.getInstance().getFirstColumn().getColumnName()))) {
            // Reloads from offset 0 through initNet. The reply goes through onSuccess and
            // loadData, which rebuilds the header and restarts the card chain.
            initNet();
            Loger.e("789", "重新刷新首页的头条页面===================================");
        }
    }

}
