/*
 * Builds the home screen's channel tabs from a column list fetched for the column ID passed in the
 * arguments, and puts one child fragment per column into a ViewPager tied to a sliding tab bar.
 * initNet requests the columns; onSuccess merges them with the user's saved column order, rebuilds
 * the pager through setColumnData and caches the server JSON, while onFail replays that cache.
 * Column ID 16 gets a search fragment fed by a site-config city list, chosen from a popup when its
 * tab is reselected. Static listener and Gson fields are set by newInstance and shared by all
 * instances.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.HomeViewPagerAdapter;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.home.bean.FirstLevelColumn;
import com.android.zghjb.home.bean.SiteConfig;
import com.android.zghjb.home.listener.ScrollFirstTabListener;
import com.android.zghjb.home.present.GetColumnsPresentImp;
import com.android.zghjb.home.present.GetSiteConfigPresent;
import com.android.zghjb.utils.BindEventBus;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.utils.SpColumnsHelper;
import vellavio.android.com.live.present.RequestCallback;
import com.android.zghjb.workenum.WorkerNumberFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.depends.utils.AppColorUtils;
import com.android.zghjb.utils.Loger;
import com.android.zghjb.viewutils.ToastUtils;

/**
 * 首页 Tab  Fragment
 */
@BindEventBus
public class HomeFragment extends BaseFragment implements RequestCallback<FirstLevelColumn>, CustomCityPopWindow.OnClickCityListener {
    @BindView(R.id.image_search)
    ImageView mImageSearch;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    SlidingTabLayout mTablayout;
    private HomeViewPagerAdapter mAdapter;
    /**
     * Last column list received from the server, before any merge with the saved order.
     */
    private List<ColumnsBean> columns;
    private int mCid;
    /**
     * Columns in the order the tabs show them, so a tab index reads its column here; stays null
     * until setColumnData gets a non-empty list.
     */
    private List<ColumnsBean> mColumnsData;
    /**
     * Static and set only in newInstance, so the most recent newInstance call decides which host
     * hears about loaded columns.
     */
    private static onLoadColumnDataSuccess mLoadColumnDatalistener;
    /**
     * Saved sub-column string read in initNet; an empty value means no saved order, and onSuccess
     * then uses the server order as is.
     */
    private String subColumnsStr;
    private static Gson mGson;
    @BindView(R.id.text_customcolumn)
    TextView mTextCustomColumn;
    @BindView(R.id.text_digitalreports)
    TextView mTextReports;
    private CustomCityPopWindow customCityPopWindow;
    /**
     * Root column ID from the site config, passed with each city query from the popup.
     */
    private int mRootColumnID;

    /**
     * City labels shown in the popup; null until the site config arrives, which is what makes
     * callers fetch it.
     */
    private ArrayList<String> mCitysData;
    /**
     * City values sent to the search fragment, read by the same index as the popup labels.
     */
    private ArrayList<String> mCitysValue;
    /**
     * Fragment of the column with ID 16 in the current list; null until setColumnData meets that
     * column.
     */
    private SearchKeyWordFragment mSearchFragment;
    /**
     * These maps are keyed by column ID and reuse one fragment per column when setColumnData
     * rebuilds the adapter.
     */
    private HashMap<Integer, ArticleListFragment> mArticleListHashMap = new HashMap<>();
    private HashMap<Integer, SearchKeyWordFragment> mSearchKeyWordFragmentMap = new HashMap<>();
    private HashMap<Integer, SubscribArticleListFragment> mSubscribArticleListMap = new HashMap<>();
    private HashMap<Integer, WorkerNumberFragment> mWorkerNumberFragmentMap = new HashMap<>();
    private ScrollFirstTabListener mScrollListener;

    public HomeFragment() {
    }

    /**
     * Besides creating the fragment, sets the static listener and Gson, which onSuccess and
     * loadCache use, so fragments must come from here and not from the bare constructor.
     */
    public static HomeFragment newInstance(Bundle bundle, onLoadColumnDataSuccess loadColumnDatalistener) {
        HomeFragment tabFragment = new HomeFragment();
        tabFragment.setArguments(bundle);
        mLoadColumnDatalistener = loadColumnDatalistener;
        mGson = new Gson();
        return tabFragment;
    }

    public void setScrollListener(ScrollFirstTabListener listener) {
        this.mScrollListener = listener;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mImageSearch.setOnClickListener(v -> {
            ActivityUtils.routeSearchActivity(mActivity);
        });
        //电子报刊按钮跳转
        mTextReports.setOnClickListener(v -> {
            // The e-paper address is the configured web URL plus a fixed path and query.
            ActivityUtils.routeLinkWebviewActivity(mActivity, getConfigInfo().getWebUrl() + "/epaper.html?id=1");
        });
        mTablayout.setTextSelectColor(AppColorUtils.getThemeColor());
        mTablayout.setIndicatorColor(AppColorUtils.getThemeColor());

        // Opens column customisation with the columns currently shown; setColumnData hides this
        // button once columns load.
        mTextCustomColumn.setOnClickListener(v -> {
            ActivityUtils.routeCustomColumn(mActivity, mColumnsData);
        });
        //监听tab click
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                int currentTab = mTablayout.getCurrentTab();
                Loger.e("123", "------111-----" + mColumnsData.get(currentTab).getColumnName());
            }

            @Override
            public void onTabReselect(int position) {
                int currentTab = mTablayout.getCurrentTab();
                int columnID = mColumnsData.get(currentTab).getColumnID();
                String columnName = mColumnsData.get(currentTab).getColumnName();
                Loger.e("123", "------222-----" + mColumnsData.get(currentTab).getColumnName());
                // Reselecting the column 16 tab opens the city popup, fetching the site config
                // first when no cities are loaded yet; if that fetch fails nothing is shown.
                if (columnID == 16) {
                    if (mCitysData == null) {
                        getNetCitysData(true);
                    } else {
                        showCitysPop();
                    }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Loger.e("123", "--------onPageScrollStateChanged-------" + state);
                // When the pager settles on the first page, the scroll listener is told. There is
                // no null check, so setScrollListener must be called before the pager can go idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mViewPager.getCurrentItem() == 0) {
                        mScrollListener.onScrollLeft();
                    }
                }
            }
        });
    }

    /**
     * isClick says whether the popup should open once the config arrives: true from a tab
     * reselect, false from the background load in setColumnData.
     */
    private void getNetCitysData(boolean isClick) {
        new GetSiteConfigPresent().getSiteConfig(new RequestCallback<SiteConfig>() {
            @Override
            public void onSuccess(SiteConfig data) {
                setCityData(isClick, data);
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    /**
     * Stores the config, then, if no location city is cached, falls back to the first city value,
     * retitles the column 16 tab and loads the search fragment with it. That fallback needs
     * mSearchFragment, so it only takes effect after setColumnData has built that tab.
     */
    private void setCityData(boolean isClick, SiteConfig data) {
        mRootColumnID = data.getRootColumnID();
        mCitysData = data.getCitysKey();
        mCitysValue = data.getCitysValue();
        if (isClick) {
            showCitysPop();
        }
        //如果当前所在城市为空，需要更新适配后城市的显示
        if (TextUtils.isEmpty(ACache.get(ReadApplication.getInstance()).getAsString("file_name_city_location"))) {
            //下标为0 的城市，就是默认
            String defaultLocationCity = mCitysValue.get(0);
            if (mSearchFragment != null) {
                setTabTitle(defaultLocationCity);
                mSearchFragment.getNetData(defaultLocationCity, data.getRootColumnID());
            }
        }
    }

    /**
     * 运行时根据频道ID 修改Tab 的相关信息
     */
    private void setTabTitle(String text) {
        // Does nothing before any columns load; otherwise renames only the first tab whose column
        // ID is 16.
        if (mColumnsData == null) {
            return;
        }
        for (int i = 0; i < mColumnsData.size(); i++) {
            int columnID = mColumnsData.get(i).getColumnID();
            if (columnID == 16) {
                mAdapter.setTitleText(i, text);
                mTablayout.notifyDataSetChanged();
                break;
            }
        }
    }

    private void showCitysPop() {
        // The popup is built once with the city labels known at that moment and reused afterwards.
        if (customCityPopWindow == null) {
            customCityPopWindow = new CustomCityPopWindow().build(mActivity, this).setData(mCitysData);
        }
        customCityPopWindow.show(mTablayout);
    }

    @Override
    protected void getBundle(Bundle arguments) {
        super.getBundle(arguments);
        // Without the key mCid stays 0, and that value is used both for the request and in the
        // cache key.
        if (arguments.containsKey("intent_cid")) {
            mCid = arguments.getInt("intent_cid");
        }
    }

    @Override
    protected void initNet() {
        // The saved string must be read before the request, because onSuccess uses it to choose
        // between the server order and the saved order.
        subColumnsStr = SpColumnsHelper.getSubColumnsMessage(mActivity);
        new GetColumnsPresentImp().getColumns(mCid, this);
    }

    @Override
    public void onSuccess(FirstLevelColumn data) {
        // The JSON is built here but written to the cache only at the end, so the comparison below
        // still sees the previous response: an unchanged response keeps the saved list as is, a
        // changed one runs it through setListOrder first.
        columns = data.getColumns();
        String json = mGson.toJson(data);
        if (TextUtils.isEmpty(subColumnsStr)) {
            setColumnData(columns);
            SpColumnsHelper.saveSubColumnsMessage(mActivity, columns);
            mLoadColumnDatalistener.loadColumnDataSuccess(columns);
        } else {
            //先比较是否有更新，将最新的加入本地
            SpColumnsHelper.compareServiceAndLocal(mActivity, columns);
            if (SpColumnsHelper.getSubColumnsList(mActivity) != null) {
                List<ColumnsBean> subColumnsList = null;
                if (!json.equals(ACache.get(mActivity).getAsString("file_name_column_cache_" + mCid))) {
                    subColumnsList = SpColumnsHelper.setListOrder(SpColumnsHelper.getSubColumnsList(mActivity));
                } else {
                    subColumnsList = SpColumnsHelper.getSubColumnsList(mActivity);
                }
                setColumnData(subColumnsList);
                SpColumnsHelper.saveSubColumnsMessage(mActivity, subColumnsList);
                mLoadColumnDatalistener.loadColumnDataSuccess(subColumnsList);
            } else {
                setColumnData(columns);
                SpColumnsHelper.saveSubColumnsMessage(mActivity, columns);
                mLoadColumnDatalistener.loadColumnDataSuccess(columns);
            }
        }
        //缓存频道数据
        ACache.get(mActivity).put("file_name_column_cache_" + mCid, json);
    }

    /**
     * Tabs are picked by the first matching rule: the name "推荐" gets a fresh recommend fragment,
     * ID 16 the city search fragment, the name "中医说" or ID 130 a worker-number fragment with that
     * fixed title, a name not ending in "订阅" with an ID other than 528 an article list, and
     * anything else a subscription list. For example, a column "本地订阅" with ID 20 falls to the
     * subscription list.
     */
    private void setColumnData(List<ColumnsBean> columns) {
        // A missing or empty list changes nothing: get(0) below needs at least one column.
        if (columns == null || columns.size() <= 0) {
            return;
        }
        mColumnsData = columns;
        mTextCustomColumn.setVisibility(View.GONE);
        // Records the first column of the list just shown, whichever order was picked.
        ReadApplication.getInstance().setFirstColumn(columns.get(0));
        // A new adapter on every call, including the rebuilds from reLoadHomeColumns. The maps
        // below keep each column's fragment across those rebuilds.
        mAdapter = new HomeViewPagerAdapter(getChildFragmentManager());
        //根据columnDate 添加动态添加相应的频道名和添加ChildFragment
        for (int i = 0; i < columns.size(); i++) {
            ColumnsBean columnsBean = columns.get(i);
            String columnName = columnsBean.getColumnName();
            int columnID = columnsBean.getColumnID();
            Bundle args = new Bundle();
            args.putInt("intent_cid", columnID);
            //如果服务器返回有推荐频道
            if (!TextUtils.isEmpty(columnName) && columnName.equals("推荐")) {
                RecommendArticleListFragment recommendArticleListFragment = RecommendArticleListFragment.newInstance(args);
                mAdapter.addFragment(recommendArticleListFragment, columnName);
            } else if (columnID == 16) {//如果是城市频道
                if (mSearchKeyWordFragmentMap.get(columnID) == null) {
                    //首次加载时都是空的
                    mSearchFragment = SearchKeyWordFragment.newInstance(args);
                    mSearchKeyWordFragmentMap.put(columnID, mSearchFragment);
                } else {
                    mSearchFragment = mSearchKeyWordFragmentMap.get(columnID);
                }
                mAdapter.addFragment(mSearchFragment, columnName);
                // Starts the city config load without opening the popup, so setCityData can set a
                // default city.
                if (mCitysData == null) {
                    getNetCitysData(false);
                    Loger.e("123", "------------" + "无城市数据");
                } else {
                    Loger.e("123", "------------" + "有城市数据");
                }
            } else if (columnName.equals("中医说") || columnID == 130) {
                WorkerNumberFragment workerNumberFragment;
                if (mWorkerNumberFragmentMap.get(columnID) == null) {
                    workerNumberFragment = WorkerNumberFragment.newInstance(args);
                    mWorkerNumberFragmentMap.put(columnID, workerNumberFragment);
                } else {
                    workerNumberFragment = mWorkerNumberFragmentMap.get(columnID);
                }
                mAdapter.addFragment(workerNumberFragment, "中医说");
            } else if (!columnName.endsWith("订阅") && columnID != 528) {
                ArticleListFragment articleListFragment;
                if (mArticleListHashMap.get(columnID) == null) {
                    articleListFragment = ArticleListFragment.newInstance(args);
                    mArticleListHashMap.put(columnID, articleListFragment);
                } else {
                    articleListFragment = mArticleListHashMap.get(columnID);
                }
                mAdapter.addFragment(articleListFragment, columnName);
            } else { //订阅频道
                SubscribArticleListFragment subscribArticleListFragment;
                if (mSubscribArticleListMap.get(columnID) == null) {
                    subscribArticleListFragment = SubscribArticleListFragment.newInstance(args);
                    mSubscribArticleListMap.put(columnID, subscribArticleListFragment);
                } else {
                    subscribArticleListFragment = mSubscribArticleListMap.get(columnID);
                }
                mAdapter.addFragment(subscribArticleListFragment, columnName);
            }
        }
        mViewPager.setAdapter(mAdapter);
        mTablayout.setViewPager(mViewPager);
        // Marks the first tab as selected on the tab bar after each rebuild.
        mTablayout.onPageSelected(0);
    }

    @Override
    public void onFail(String message) {
        // Shows the cached columns for this ID when there are any, then shows the failure message
        // either way.
        loadCache();
        ToastUtils.showShort(mActivity, message);
    }

    //获取缓存数据
    private void loadCache() {
        String cache = ACache.get(mActivity).getAsString("file_name_column_cache_" + mCid);
        if (!TextUtils.isEmpty(cache)) {
            FirstLevelColumn firstLevelColumn = mGson.fromJson(cache, FirstLevelColumn.class);
            // Goes through the same merge path as a live response, and rewrites the same cache
            // entry.
            onSuccess(firstLevelColumn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadHomeColumns(MessageEvent.ReLoadHomeColumns reLoadHomeColumns) {
        Loger.e("123", "收到更新homefragment的消息--------------");
        setColumnData(reLoadHomeColumns.getColumns());
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void click(int position) {
        // The position comes from the popup, which lists the labels, and is used on the value
        // list, so both lists must keep the same order.
        if (mCitysValue == null) {
            return;
        }
        String city = mCitysValue.get(position);
        Loger.e("123", "----------选择城市为--------" + city);
        if (mSearchFragment != null) {
            setTabTitle(city);
            mSearchFragment.getNetData(city, mRootColumnID);
        }
    }

    public void selectTab(int index) {
        // Null while the fragment's views are not bound yet, in which case the call does nothing.
        if (mTablayout != null) {
            mTablayout.setCurrentTab(index);
        }
    }

    /**
     * The host receives whichever list was actually shown: the server list, or the merged saved
     * list.
     */
    public interface onLoadColumnDataSuccess {
        void loadColumnDataSuccess(List<ColumnsBean> columnsBeans);
    }

}
