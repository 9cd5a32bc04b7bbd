/*
 * Shows a paged list of news articles for one self-media account inside a pull-to-refresh list. On
 * the home screen it also splices a recommendation card into that list. getNetData asks
 * WorkerNumPresent for a page, using the last article ID and the current row count as the cursor.
 * getHotNewsListSuccess merges the page, and on a home refresh it then requests recommendations,
 * which loadData hands to initRecommendData for insertion. mData is the single list given to both
 * the adapter and the item-click listener, so each change to it is followed by a notify call.
 * Follow and unfollow taps go to the presenter, and on success a ReLoadMysubscribe event is
 * posted, which reLoadList answers with a full reload.
 */
package com.android.zghjb.workenum.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.utils.BindEventBus;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.workenum.adapter.MediaNewsListAdapter;
import com.android.zghjb.workenum.bean.MediaListBean;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.android.zghjb.workenum.bean.WeMediaRecommendBean;
import com.android.zghjb.workenum.bean.WorkerNumBaseBean;
import com.android.zghjb.workenum.inter.ClickAddFollowListener;
import com.android.zghjb.workenum.inter.WorkerNumNewsClickListener;
import com.android.zghjb.workenum.present.WorkerNumPresent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.android.zghjb.utils.Loger;

@BindEventBus
public class HotMediaFragment extends BaseFragment
        implements WorkerNumPresent.LoadListener<MediaListBean>, WorkerNumPresent.HotNewsListener<MediaNewsListBean>,
        ClickAddFollowListener,
        WorkerNumPresent.AddFollowMediaListener<WorkerNumBaseBean>,
        WorkerNumPresent.UnSubscribeListener<WorkerNumBaseBean> {

    /**
     * Holds both news rows and recommendation cards; WeMediaRecommendBean is added to it, so that
     * type is a ListBean subtype.
     */
    private List<MediaNewsListBean.ListBean> mData = new ArrayList<>();
    private WorkerNumNewsClickListener workerNumNewsClickListener;
    private SmartRefreshLayout mRefreshLayout;
    private List<MediaListBean.ListBean> mRecommendData;
    /**
     * Becomes true once any page arrives with items and is reset only on a load failure;
     * initRecommendData reads it to choose where the card goes.
     */
    private boolean isLoadNewsListSuccess = false;//判断新闻列表是否加载成功
    private TextView mEmptyText;//新闻列表数据空时需显示的内容布局
    private MediaNewsListAdapter mediaNewsListAdapter;
    private int media_id;//媒体ID


    /**
     * The arguments are read back in getBundle, which expects an int under media_id.
     */
    public static HotMediaFragment newInstance(Bundle bundle) {
        HotMediaFragment fragment = new HotMediaFragment();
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
        // Bundle.getInt yields 0 when the key is absent.
        media_id = bundle.getInt("media_id");
    }


    @Override
    protected void initNet() {
        super.initNet();
        getNetData(true);
    }

    /**
     * Requests one page. On refresh the list is emptied first, so the cursor falls back to after 0
     * and offset 0. Otherwise after is the last row's article ID and the offset is the row count:
     * 10 rows ending in article 4521 ask for after=4521 with offset 10.
     */
    private void getNetData(boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
            mediaNewsListAdapter.notifyDataSetChanged();
        }
        // Its return value is not used here; it is called before mUid and mUserdesign are read for
        // the request.
        getAccountInfo();
        int after = 0;
        if (mData.size() != 0) {
            after = mData.get(mData.size() - 1).getArticleID();
        }
        //判断在那个页面加载
        if (getActivity() instanceof HomeActivity) {
            // The home screen puts media_id in the second argument and the details screen puts it
            // in the first; under any other host no request is sent.
            WorkerNumPresent.newInstance().getMediaNewsList(0, media_id, after, mData.size(), mUid, mUserdesign, this, isRefresh);
        } else if (getActivity() instanceof MediaDetailsActivity) {
            WorkerNumPresent.newInstance().getMediaNewsList(media_id, 0, after, mData.size(), mUid, mUserdesign, this, isRefresh);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView) {
        // Creates the adapter and the empty-view text that getNetData and every callback
        // dereference, so those cannot do their work before this method has run.
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        super.setRefreshAndLoadMoreListener(mRefreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
        mediaNewsListAdapter = new MediaNewsListAdapter(mData, getActivity(), this);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        linearlayoutManager.setSmoothScrollbarEnabled(true);
        linearlayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(mediaNewsListAdapter);
        mediaNewsListAdapter.setEmptyView(R.layout.layout_no_data_new);//设置数据为空时的占位布局
        mediaNewsListAdapter.setMediaID(media_id);//设置媒体ID
        // The empty layout shows a loading message until a callback replaces it with the no-data
        // string.
        mEmptyText = mediaNewsListAdapter.getEmptyLayout().findViewById(R.id.text);
        mEmptyText.setText("正在加载,请稍等");
        // The click listener is given the same mData list that the adapter shows.
        workerNumNewsClickListener = new WorkerNumNewsClickListener(mData, getActivity());
        mediaNewsListAdapter.setOnItemClickListener(workerNumNewsClickListener);
        // Clears and re-binds mData, so the adapter starts from an empty list.
        mData.clear();
        mediaNewsListAdapter.setNewData(mData);
    }

    @Override
    public void loadData(MediaListBean mediaListBean) {
        //推荐自媒体
        mRecommendData = mediaListBean.getList();
        // The list change is posted to the UI thread because it mutates the adapter's data; a null
        // or empty result adds no card.
        mActivity.runOnUiThread(() -> {
            if (mRecommendData != null && mRecommendData.size() > 0) {
                initRecommendData(mRecommendData);
            }
        });
    }


    /**
     * Wraps all recommended media into one item of type 1. After a successful news load with at
     * least two rows, it goes at index 1, so [A, B, C] becomes [A, card, B, C]. With one row, no
     * rows, or a failed load, it is appended at the end.
     */
    private void initRecommendData(List<MediaListBean.ListBean> recommendData) {
        Loger.e("123", "---------333333333333");
        if (recommendData != null && mData != null) {
            WeMediaRecommendBean weMediaRecommendBean = new WeMediaRecommendBean();
            weMediaRecommendBean.setItemType(1);
            weMediaRecommendBean.setData(recommendData);
            if (isLoadNewsListSuccess) {
                if (mData.size() >= 2) {
                    mData.add(1, weMediaRecommendBean);//插入到第二个位置
                    Loger.e("123", "---------22222222222");
                } else {
                    mData.add(weMediaRecommendBean);
                    Loger.e("123", "---------1111111111");
                }
            } else {
                mData.add(weMediaRecommendBean);
                Loger.e("123", "---------1111111111");
            }
            mediaNewsListAdapter.notifyDataSetChanged();
        }

        //数据为空时显示无数据提示
        if (mData == null || mData.size() == 0) {
            mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        }
    }

    /**
     * Recommendation failure only refreshes the adapter, and if nothing is listed it swaps the
     * loading text for the no-data text.
     */
    @Override
    public void loadError(String error) {
        Loger.e("123", "加载推荐栏目失败------------" + error);
        mActivity.runOnUiThread(() -> {
            mediaNewsListAdapter.notifyDataSetChanged();
            if (mData == null || mData.size() == 0) {
                mEmptyText.setText(mActivity.getString(R.string.str_no_data));
            }
        });

    }


    @Override
    public void getHotNewsListSuccess(boolean isRefresh, MediaNewsListBean mediaNewsListBean) {
        //新闻列表
        List<MediaNewsListBean.ListBean> list = mediaNewsListBean.getList();
        // An empty page leaves mData untouched, even on refresh, and leaves the success flag as it
        // was.
        mActivity.runOnUiThread(() -> {
            if (list != null && list.size() > 0) {
                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(list);
                isLoadNewsListSuccess = true;
            }
            setLoadMoreEnable(mData);
            over();//关闭上拉下拉框控件

            // Recommendations are only requested on the home page, on a refresh. They come after the
            // news is merged, so isLoadNewsListSuccess already tells initRecommendData where to
            // insert.
            if (mActivity instanceof HomeActivity && isRefresh) {
                WorkerNumPresent.newInstance().getRecommendWeMedia(media_id, mUid, mUserdesign, this);
            }
            mediaNewsListAdapter.notifyDataSetChanged();
            if (mData == null || mData.size() == 0) {
                mEmptyText.setText(mActivity.getString(R.string.str_no_data));
            }
        });


    }

    /**
     * Any failure, whether a refresh or a load-more, empties the whole list and shows the no-data
     * text. On the home screen recommendations are still requested; with the flag now false, the
     * card is appended to the empty list and becomes its only row.
     */
    @Override
    public void getHotNewsListFail(boolean isRefresh, String error) {
        Loger.e("123", getClass().getSimpleName() + "------------刷新失败，错误信息----" + error);
        mData.clear();
        mediaNewsListAdapter.notifyDataSetChanged();
        mEmptyText.setText(mActivity.getString(R.string.str_no_data));
        over();
        isLoadNewsListSuccess = false;
        if (getActivity() instanceof HomeActivity) {
            WorkerNumPresent.newInstance().getRecommendWeMedia(media_id, mUid, mUserdesign, this);
        }

    }

    /**
     * Tag 0 follows and tag 1 unfollows, and any other tag does nothing. Without an account the
     * login screen opens instead.
     */
    @Override
    public void onClickAddFollow(int mediaID, int tag, int position) {
        //判断是否登录，已登录，就请求网络关注自媒体，或者取消关注
        if (getAccountInfo() == null) {
            ActivityUtils.routeLoginActivity(mActivity);
        } else {
            if (tag == 0) {
                //表示关注
                WorkerNumPresent.newInstance().subWeMedia(mediaID, mUid, mUserdesign, this, position);
            } else if (tag == 1) {
                //表示取消关注
                WorkerNumPresent.newInstance().unSubWeMedia(mediaID, mUid, mUserdesign, position, this);
            }

        }
    }

    /**
     * The position is ignored; instead of changing one row, the list is updated by the reload that
     * reLoadList runs when ReLoadMysubscribe arrives.
     */
    @Override
    public void addFollowMediaSuccess(WorkerNumBaseBean workerNumBaseBean, int position) {
        //关注成功
        Loger.e("123", "添加关注成功--------------");
        //通知自媒体列表页刷新界面
        EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());
    }

    @Override
    public void addFollowMediaFail(String error, int position) {

    }

    /**
     * Runs on the main thread and restarts from the first page through initNet, which drops any
     * pages already loaded by scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadList(MessageEvent.ReLoadMysubscribe reLoadMysubscribe) {
        //刷新页面
        Loger.e("123", "收到更新界面的消息--------------");
        initNet();
    }

    @Override
    public void unSubscribeSuccess(WorkerNumBaseBean workerNumBaseBean, int position) {
        //取消关注
        //通知自媒体列表页刷新界面
        EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());

    }

    @Override
    public void unSubscribeFail(String error, int position) {

    }


    /**
     * Pull-to-refresh goes through initNet, the same full reload used at start-up.
     */
    @Override
    protected void refreshListener(SmartRefreshLayout refreshLayout) {
        initNet();
    }

    /**
     * Keeps the existing rows, and getNetData uses them as the cursor for the next page.
     */
    @Override
    protected void loadMoreListener(SmartRefreshLayout refreshLayout) {
        //加载更多
        getNetData(false);
    }
}
