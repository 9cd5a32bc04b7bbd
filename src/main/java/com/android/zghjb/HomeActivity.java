/*
 * Builds the app's main screen: a bottom navigation bar, a content frame that shows one tab
 * fragment at a time, and a left drawer holding a column list. loadAllColumns fills the shared
 * AppDateCommon.parentColumns list from the remote config or from a local string array. It then
 * hands the list to initBottomTab, which has initFragment add one hidden fragment per column and
 * inflates one navigation item per column. showfragment reveals the chosen fragment and sets the
 * toolbar and drawer lock mode to match. Deep links, sticky EventBus events for version checks and
 * push articles, and a double-press back exit are handled alongside.
 */
package com.android.zghjb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.greenhouse.GreenHouseFragment;
import com.android.zghjb.helper.AppDateCommon;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.NewColumn;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.listener.ArticleRouteListener;
import com.android.zghjb.home.listener.ScrollFirstTabListener;
import com.android.zghjb.home.view.CustomColumnFragment;
import com.android.zghjb.home.view.HomeFragment;
import com.android.zghjb.umeng.JsOpenAppHelper;
import com.android.zghjb.user.UserCenterFragment;
import com.android.zghjb.utils.BindEventBus;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.web.WebViewFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.depends.bean.Address;
import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.depends.utils.AppColorUtils;
import vellavio.android.com.depends.utils.StatusBarUtil;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;
import vellavio.android.com.live.ui.LiveFragment;

@BindEventBus
public class HomeActivity extends BaseActivity implements ScrollFirstTabListener {
    /**
     * Per-type caches of tab fragments, keyed by column id, so a second initFragment run reuses
     * the instances it finds instead of adding duplicates; showfragment looks fragments up here
     * with the same key.
     */
    private HashMap<Integer, HomeFragment> HomeFragmentMap = new HashMap<>();
    private HashMap<Integer, LiveFragment> LiveFragmentMap = new HashMap<>();
    private HashMap<Integer, GreenHouseFragment> GreenHouseFragmentMap = new HashMap<>();
    /**
     * Keyed by the column's link URL rather than its id, because web columns take a URL key; a
     * column without a link maps to the null key, which HashMap accepts once.
     */
    private HashMap<String, WebViewFragment> WebViewFragmentMap = new HashMap<>();
    private HashMap<Integer, UserCenterFragment> UserCenterFragmentMap = new HashMap<>();
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always has a gap over 2000 ms and shows the toast.
     */
    private long mExitTime;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.image_back)
    ImageView mImageBack;
    @BindView(R.id.image_ok)
    ImageView mImageOk;
    @BindView(R.id.image_date)
    ImageView mImageDate;
    @BindView(R.id.image_a)
    ImageView mImageA;
    @BindView(R.id.linear_search)
    LinearLayout mLinearSearch;
    @BindView(R.id.image_camera)
    ImageView mImageCamera;
    @BindView(R.id.layout_paper)
    View mLayoutPaper;


    @BindView(R.id.navigation_bottom)
    LinearLayout mBottomNavigation;

    @BindView(R.id.frame_content)
    FrameLayout mContentView;

    /**
     * Shared by initFragment and showfragment; each begins and commits its own transaction, so
     * this only holds the most recent one.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Set in initFragment for each home/news column, so with several such columns it holds the
     * last one processed; the drawer's clickItem forwards to it.
     */
    private HomeFragment homeFragment;
    private CustomColumnFragment mDrawerFragment;
    /**
     * Static height of a bottom navigation item, written from a posted runnable after layout; it
     * reads 0 until the first layout pass completes.
     */
    public static int mNavigationHeight;
    /**
     * Points at the same list object as AppDateCommon.parentColumns rather than a copy, so
     * clearing that list in loadAllColumns also empties this.
     */
    private ArrayList<NewColumn> parentColumns;
    /**
     * Set only when the cached city overrides the first column's id.
     */
    private String mSelectedCityName;

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过链接启动时跳转至对应的页面
        Intent intent = getIntent();
        // Only VIEW intents that carry a data Uri are routed; a query parameter missing from the
        // Uri comes back as null and is passed on as is.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String view = data.getQueryParameter("view");
                String id = data.getQueryParameter("id");
                Loger.e("123", "onCreate-----view--------" + view);
                Loger.e("123", "onCreate-----id--------" + id);
                JsOpenAppHelper.getInstance().getArticle(this, view, id);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 通过链接再次启动时跳转至对应的页面
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String view = data.getQueryParameter("view");
                String id = data.getQueryParameter("id");
                Loger.e("123", "onNewIntent-----view--------" + view);
                Loger.e("123", "onNewIntent-----id--------" + id);
                JsOpenAppHelper.getInstance().getArticle(this, view, id);
            }
        }
    }


    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The flag is written each time this view is built, so after the home screen has been
        // reached once it reads false.
        SharedPreferencesUtil.newInstance(this, "file_name_sp");
        SharedPreferencesUtil.saveBoolean("sp_key_isfirst", false);

        // After a recreation the manager has restored the old tab and drawer fragments, which lack
        // the maps and listeners this activity gives them; they give way to new ones.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.frame_content || fragment.getId() == R.id.framelayout) restored.remove(fragment);
            }
            // commitNow runs the removals synchronously, so the findFragmentById lookup below no
            // longer sees the restored drawer fragment, and the new tab fragments are added to an
            // empty frame.
            restored.commitNow();
        }
        // This must run before the drawer fragment is built, because the bundle below reads
        // parentColumns.get(0); an empty column list would throw IndexOutOfBoundsException there.
        loadAllColumns();
        // 首页左边侧滑列表
        FragmentManager manager = getSupportFragmentManager();
        // A drawer fragment restored after a recreation was removed above (its listener does not
        // survive), so one is created and added when none is found.
        mDrawerFragment = (CustomColumnFragment) manager.findFragmentById(R.id.framelayout);
        if (mDrawerFragment == null) {
            final Bundle bundle = new Bundle();
            // columnID is an int, so it is autoboxed to Integer to be stored as a Serializable.
            bundle.putSerializable("intent_cid", AppDateCommon.getInstance().parentColumns.get(0).columnID);
            mDrawerFragment = CustomColumnFragment.newInstance(bundle, new CustomColumnFragment.onCloseDrawerLayoutlistener() {
                @Override
                public void closeDrawerLayout() {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                // This relies on homeFragment having been set by initFragment, which happens only
                // when some column has style news or home.
                @Override
                public void clickItem(int position) {
                    // 跳转频道，对应的TAB选中
                    homeFragment.selectTab(position);
                }
            });
            // commit is asynchronous; the fragment is attached on a later pass of the main thread,
            // not by the time initView returns.
            manager.beginTransaction()
                    .add(R.id.framelayout, mDrawerFragment)
                    .commit();
        }

        // 设置抽屉可以拖动的区域
        setDrawerLeftEdgeSize(this, mDrawerLayout, 0.15f);
        // 抽屉关闭时刷新栏目数据
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer makes the drawer fragment reload the home column data, so
                // changes made in the drawer are picked up.
                if (mDrawerFragment != null) {
                    mDrawerFragment.refreshHomeColumnData();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * HomeFragment calls this through the listener set in initFragment; here it takes no action.
     */
    @Override
    public void onScrollLeft() {
    }


    /**
     * 加载底部导航 栏栏目，首页，论坛，我的
     */
    public void loadAllColumns() {
        // When a city has been cached, its cid replaces the id of the first column in both
        // branches below, and its name is kept in mSelectedCityName.
        String cityJson = ACache.get(this).getAsString("file_name_city_select");

        AppConfig configInfo = getConfigInfo();
        // The remote path needs the config, its inner config and the channel list all to be
        // non-null; otherwise the local array is used.
        if (configInfo != null && configInfo.getConfig() != null
                && configInfo.getConfig().getBottomChannels() != null) {
            List<AppConfig.ConfigBean.BottomChannelsBean> bottomChannels = configInfo.getConfig().getBottomChannels();
            // The shared list is cleared before it is refilled, so repeated calls rebuild it
            // instead of appending duplicate columns.
            AppDateCommon.getInstance().parentColumns.clear();
            for (int i = 0; i < bottomChannels.size(); i++) {
                AppConfig.ConfigBean.BottomChannelsBean bean = bottomChannels.get(i);
                String icon1 = bean.getIcon1();
                String icon2 = bean.getIcon2();
                String key = bean.getKey();
                String name = bean.getName();
                // trim() needs a non-null type; surrounding spaces are dropped, so " home "
                // becomes "home" and matches the style switches.
                String type = bean.getType().trim();
                NewColumn column = new NewColumn();
                // A key containing "http" becomes the link; otherwise the first column takes the
                // cached city's cid when there is one, and any other key is parsed as an int. For
                // example, key "12" at index 1 gives columnID 12, while a non-numeric key throws
                // NumberFormatException. An empty key sets neither, leaving the defaults.
                if (!TextUtils.isEmpty(key)) {
                    if (key.contains("http")) {
                        column.linkUrl = key;
                    } else if (!TextUtils.isEmpty(cityJson) && i == 0) {
                        Address.CitysBean citysBean = new Gson().fromJson(cityJson, Address.CitysBean.class);
                        column.columnID = citysBean.getCid();
                        mSelectedCityName = citysBean.getName();
                    } else {
                        column.columnID = Integer.parseInt(key);
                    }
                }
                column.columnName = name;
                // The config's icon1 is stored in column.icon2, which the bar loads for the
                // selected item, and its icon2 in column.icon1, which is loaded for unselected
                // items.
                column.icon2 = icon1;
                column.icon1 = icon2;
                column.columnStyle = type;
                AppDateCommon.getInstance().parentColumns.add(column);
            }
        } else {
            // 没有配置时使用本地栏目数据
            String[] columns = getResources().getStringArray(R.array.column_from_local_data);
            AppDateCommon.getInstance().parentColumns.clear();
            for (int i = 0; i < columns.length; i++) {
                String[] item = columns[i].split(",");
                NewColumn column = new NewColumn();
                column.columnName = item[0];
                if (!TextUtils.isEmpty(cityJson) && i == 0) {
                    Address.CitysBean citysBean = new Gson().fromJson(cityJson, Address.CitysBean.class);
                    column.columnID = citysBean.getCid();
                    mSelectedCityName = citysBean.getName();
                } else {
                    column.columnID = Integer.parseInt(item[1]);
                }
                column.imgUrl = item[2];
                column.columnStyle = item[3];
                AppDateCommon.getInstance().parentColumns.add(column);
            }
        }

        initBottomTab(AppDateCommon.getInstance().parentColumns);
    }

    /**
     * 初始化底部导航栏
     *
     * @param parentColumns
     */
    private void initBottomTab(ArrayList<NewColumn> parentColumns) {
        // The field is pointed at the shared list; the click lambdas and showfragment read it
        // later.
        this.parentColumns = AppDateCommon.getInstance().parentColumns;

        int childCount = mBottomNavigation.getChildCount();
        // Old items are removed so child index i always matches column i, which
        // setSelectBottomNavigation relies on when it calls getChildAt(i).
        if (childCount != 0) {
            mBottomNavigation.removeAllViews();
        }
        // Fragments must be in the maps before showfragment(0) runs in the loop below, since it
        // looks each one up there.
        initFragment(this.parentColumns);

        for (int i = 0; i < this.parentColumns.size(); i++) {
            final NewColumn column = this.parentColumns.get(i);
            View itemView = LayoutInflater.from(this).
                    inflate(R.layout.home_navigation_bottom_item, mBottomNavigation, false);
            final LinearLayout linearLayout = itemView.findViewById(R.id.ll_navigation_bottom_item_news);
            // The position is stored as a string tag and parsed back in the click handler.
            linearLayout.setTag(i + "");
            ImageView img = linearLayout.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView title = linearLayout.findViewById(R.id.tv_navigation_bottom_item_title);

            // With no remote icon, drawables are found by name from the 1-based position: the
            // third column uses ic_home_3 and ic_home_3_select. getIdentifier returns 0 when a
            // name is missing. The ids are saved for later reselection.
            if (column.icon1 == null) {
                String icon1 = "ic_home_" + (i + 1);
                String icon2 = "ic_home_" + (i + 1) + "_select";
                int id1 = getResources().getIdentifier(icon1, "drawable", getPackageName());
                int id2 = getResources().getIdentifier(icon2, "drawable", getPackageName());
                img.setImageResource(i == 0 ? id2 : id1);
                column.localIcon1 = id1;
                column.localIcon2 = id2;
            } else {
                // Item 0 starts selected, so it loads icon2, the selected image; the others load
                // icon1.
                if (i == 0) {
                    Glide.with(this)
                            .asBitmap()
                            .load(column.icon2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load(column.icon1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img);
                }
            }
            title.setTextColor(i == 0 ? AppColorUtils.getThemeColor() : getResources().getColor(R.color.gray));
            if (i == 0) {
                // showfragment runs while only the first item has been inflated, but it walks
                // every column, which works because all fragments were already created in
                // initFragment.
                showfragment(i);
            }
            title.setText(column.columnName);
            linearLayout.setOnClickListener(v -> {
                int pos = Integer.parseInt(linearLayout.getTag().toString());
                showfragment(pos);
                setSelectBottomNavigation(this.parentColumns, pos);
            });
            mBottomNavigation.addView(itemView);
            // Posting defers the read until after layout, when the height is measured; each item
            // overwrites the value, so the last item's height is kept.
            linearLayout.post(() -> {
                mNavigationHeight = linearLayout.getHeight();
            });
        }
    }

    /**
     * 选中的导航Item
     * 更新导航Item的状态
     *
     * @param parentColumns
     * @param position
     */
    private void setSelectBottomNavigation(ArrayList<NewColumn> parentColumns, int position) {
        // 修改当前导航按钮样式
        for (int i = 0; i < parentColumns.size(); i++) {
            // Every item is redrawn, selected or not, so exactly the item at position shows the
            // selected icon and the theme colour.
            NewColumn column = parentColumns.get(i);
            ImageView bottomImg = mBottomNavigation.getChildAt(i)
                    .findViewById(R.id.img_navigation_bottom_item_icon);
            TextView bottomTitle = mBottomNavigation.getChildAt(i)
                    .findViewById(R.id.tv_navigation_bottom_item_title);
            // A null icon1 means the column uses local drawables, whose ids were saved in
            // initBottomTab.
            if (column.icon1 == null) {
                bottomImg.setImageResource(i == position ? column.localIcon2 : column.localIcon1);
            } else {
                if (i == position) {
                    Glide.with(this)
                            .asBitmap()
                            .load(column.icon2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(bottomImg);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load(column.icon1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(bottomImg);
                }
            }
            bottomTitle.setTextColor(i == position ? AppColorUtils.getThemeColor() : getResources().getColor(R.color.gray));
        }
    }


    /**
     * ADD所有的Fragment
     */
    private void initFragment(ArrayList<NewColumn> columns) {

        // All fragments are added and hidden in a single transaction, and showfragment later
        // reveals one of them. Fragments already in the maps are not added again but are still
        // hidden.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < columns.size(); i++) {
            NewColumn column = columns.get(i);
            String type = column.columnStyle;
            String title = column.columnName;
            String linkUrl = column.linkUrl;
            Bundle bundle = new Bundle();
            bundle.putInt("intent_cid", column.columnID);
            // Columns whose style matches no case get no fragment; a null style would throw
            // NullPointerException, since switch on a String calls hashCode.
            switch (type) {
                case "news":// 首页
                case "home":// 首页

                    homeFragment = HomeFragmentMap.get(column.columnID);
                    if (homeFragment == null) {
                        // The lambda reads mDrawerFragment when it is invoked, not when it is created.
                        // By then it sees the drawer fragment assigned after loadAllColumns
                        // returns.
                        homeFragment = HomeFragment.newInstance(bundle, data -> mDrawerFragment.initListData());
                        homeFragment.setScrollListener(this);
                        HomeFragmentMap.put(column.columnID, homeFragment);
                        fragmentTransaction.add(R.id.frame_content, homeFragment, title);
                    }
                    fragmentTransaction.hide(homeFragment);
                    break;
                case "web":// 电子报
                    WebViewFragment webViewFragment = WebViewFragmentMap.get(linkUrl);
                    if (webViewFragment == null) {
                        // 电子报
                        if (TextUtils.isEmpty(linkUrl)) {
                            // With no link, a fixed default page address is passed; the map key
                            // below stays the original empty or null linkUrl, which is the same
                            // key showfragment uses.
                            bundle.putString("intent_url", "http://203.0.113.10/h5/epaper-home.html");
                        } else {
                            bundle.putString("intent_url", linkUrl);
                        }

                        webViewFragment = WebViewFragment.newInstance(bundle);
                        WebViewFragmentMap.put(linkUrl, webViewFragment);
                        fragmentTransaction.add(R.id.frame_content, webViewFragment, title);
                    }
                    fragmentTransaction.hide(webViewFragment);
                    break;
                case "greenbar":// 跟帖
                    GreenHouseFragment greenHouseFragment = GreenHouseFragmentMap.get(column.columnID);
                    if (greenHouseFragment == null) {
                        greenHouseFragment = GreenHouseFragment.newInstance(bundle);
                        GreenHouseFragmentMap.put(column.columnID, greenHouseFragment);
                        fragmentTransaction.add(R.id.frame_content, greenHouseFragment, title);
                    }
                    fragmentTransaction.hide(greenHouseFragment);
                    break;
                case "live":// 直播

                    LiveFragment liveFragment = LiveFragmentMap.get(column.columnID);
                    if (liveFragment == null) {
                        // The live fragment is obtained through getInstance with its class name
                        // and then cast; its arguments are set before it is added.
                        liveFragment = (LiveFragment) getInstance("vellavio.android.com.live.ui.LiveFragment");
                        liveFragment.setArguments(bundle);
                        LiveFragmentMap.put(column.columnID, liveFragment);
                        fragmentTransaction.add(R.id.frame_content, liveFragment, title);
                    }
                    fragmentTransaction.hide(liveFragment);

                    break;

                case "user":// 个人

                    UserCenterFragment userCenterFragment = UserCenterFragmentMap.get(column.columnID);
                    if (userCenterFragment == null) {
                        userCenterFragment = UserCenterFragment.newInstance(bundle);
                        UserCenterFragmentMap.put(column.columnID, userCenterFragment);
                        fragmentTransaction.add(R.id.frame_content, userCenterFragment, title);
                    }
                    fragmentTransaction.hide(userCenterFragment);

                    break;

            }
        }
        // commit is asynchronous, so the adds and hides take effect after this method returns.
        fragmentTransaction.commit();
    }

    /**
     * 显示选中的Fragment
     *
     * @param pos
     */
    private void showfragment(int pos) {
        // Each column's fragment is shown if its index equals pos and hidden otherwise, and the
        // toolbar and drawer lock are set for the selected column.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < parentColumns.size(); i++) {
            NewColumn column = parentColumns.get(i);
            String type = column.columnStyle;
            switch (type) {
                case "news":// 首页
                case "home":// 首页
                    HomeFragment fragment = HomeFragmentMap.get(column.columnID);
                    // The lock mode is written in several iterations, so the last write wins. With
                    // columns greenbar then home and pos 0, greenbar unlocks the drawer, and then
                    // the home column's else branch locks it closed.
                    if (i == pos) {
                        fragmentTransaction.show(fragment);
                        setToolBarVisible(true);
                        setToolBarView("home");
                        mTitleText.setText(getString(R.string.app_name));
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    } else {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        fragmentTransaction.hide(fragment);
                    }

                    break;
                case "greenbar":// 跟帖
                    GreenHouseFragment greenHouseFragment = GreenHouseFragmentMap.get(column.columnID);
                    if (i == pos) {
                        setToolBarVisible(true);
                        setToolBarView("greenbar");
                        // The camera listener is replaced each time this tab is shown, so it
                        // always carries the current column's id.
                        mImageCamera.setOnClickListener(v -> ActivityUtils.routePublishActivity(this, column.columnID));
                        mTitleText.setText(column.columnName);
                        fragmentTransaction.show(greenHouseFragment);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    } else {
                        fragmentTransaction.hide(greenHouseFragment);
                    }

                    break;
                case "live":// 直播
                    LiveFragment liveFragment = LiveFragmentMap.get(column.columnID);
                    if (i == pos) {
                        setToolBarVisible(true);
                        setToolBarView("live");
                        mTitleText.setText(column.columnName);
                        fragmentTransaction.show(liveFragment);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        fragmentTransaction.hide(liveFragment);
                    }

                    break;
                case "web":// 电子报
                    WebViewFragment webViewFragment = WebViewFragmentMap.get(column.linkUrl);
                    if (i == pos) {
                        // 设置工具栏
                        setToolBarVisible(true);
                        setToolBarView("web");
                        mTitleText.setText(column.columnName);
                        fragmentTransaction.show(webViewFragment);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {

                        fragmentTransaction.hide(webViewFragment);
                    }
                    break;

                case "user":// 个人

                    UserCenterFragment userCenterFragment = UserCenterFragmentMap.get(column.columnID);
                    if (i == pos) {
                        // The user tab hides the toolbar entirely; setToolBarView still resets its
                        // children and sets the status bar colour.
                        fragmentTransaction.show(userCenterFragment);
                        setToolBarVisible(false);
                        setToolBarView("user");

                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        fragmentTransaction.hide(userCenterFragment);
                    }
                    break;
            }
        }
        fragmentTransaction.commit();


    }


    /**
     * Each type begins from a toolbar with every child hidden, then turns on only the views it
     * needs.
     */
    private void setToolBarView(String type) {
        // 先全部设置为隐藏
        setToolBarAllChildViewGone();
        switch (type) {

            case "home":// 首页
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
                mImageA.setVisibility(View.GONE);
                mLinearSearch.setVisibility(View.GONE);
                mImageCamera.setVisibility(View.GONE);
                mImageDate.setVisibility(View.GONE);
                mTitleText.setVisibility(View.VISIBLE);

                //积分
                mLayoutPaper.setVisibility(View.GONE);
                mLayoutIntegral.setVisibility(View.GONE);

                break;
            case "greenbar":// 跟帖
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
                mTitleText.setVisibility(View.VISIBLE);
                mImageCamera.setVisibility(View.VISIBLE);

                //电子报
                mLayoutPaper.setVisibility(View.GONE);
                mLayoutIntegral.setVisibility(View.GONE);

                break;
            case "live":// 直播
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
                mTitleText.setVisibility(View.VISIBLE);
                mImageCamera.setVisibility(View.GONE);

                //积分
                mLayoutPaper.setVisibility(View.GONE);
                mLayoutIntegral.setVisibility(View.GONE);

                break;

            case "web":// 电子报
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
                mTitleText.setVisibility(View.VISIBLE);
                mImageCamera.setVisibility(View.VISIBLE);
                mImageCamera.setVisibility(View.GONE);

                //电子报
                mLayoutPaper.setVisibility(View.GONE);
                mLayoutIntegral.setVisibility(View.GONE);

                break;
            case "user":// 个人
                // Beyond the status bar colour, the user tab leaves every toolbar child hidden by
                // the reset above.
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player state is resumed first and then all video players are released, in that
        // order.
        JzvdStd.goOnPlayOnResume();

        //释放所有的
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the first chance to consume back; when it does, neither the
            // drawer nor the exit logic runs.
            if (JzvdStd.backPress()) {
                return true;
            }
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                // Two presses within 2000 ms exit. A press at t=10000 shows the toast and stores
                // 10000; a press at 11500 gives 1500, which is not over 2000, so the activity
                // finishes; a press at 13000 instead would show the toast again.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // Back is always consumed here, so the default back handling never runs for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateVersion(MessageEvent.CheckUpdateVersion checkUpdateVersion) {
        Log.d("123", "首页接受到版本升级提醒,弹出更新提示");
        // As a sticky subscriber this also receives an event posted before registration; removing
        // it stops it being delivered again on the next registration, for example after
        // recreation.
        MessageEvent.CheckUpdateVersion stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.CheckUpdateVersion.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // 检查更新
        checkVersion();
    }


    /**
     * 点击推送打开新闻详情页面
     *
     * @param message
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void clickPushMessageOpenNewsDetails(MessageEvent.PushMessageOpenNews message) {

        Log.d("123", "点击推送,打开新闻详情页面");
        // The sticky push event is removed for the same reason, so one tap on a push opens its
        // article only once.
        MessageEvent.PushMessageOpenNews stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.PushMessageOpenNews.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        Article article = message.getArticle();
        // The article carried by the event is routed to its detail page through
        // ArticleRouteListener.
        new ArticleRouteListener(article).onClick(this);
    }


    /**
     * 设置侧滑栏触摸的范围
     *
     * @param activity
     * @param drawer
     * @param displayWidthPercentage 0.0～1.0 ,0尽量靠边触摸范围越小，1尽量靠中，触摸范围越大
     */
    private void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawer, float displayWidthPercentage) {
        // The drag edge width is stored in private fields, DrawerLayout's mLeftDragger and
        // ViewDragHelper's mEdgeSize, so they are reached by reflection.
        if (activity == null || drawer == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawer.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawer);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Math.max keeps the default edge when it is already wider than the requested
            // fraction; for example, a 720 px display at 0.15 gives 108, which is used only if it
            // exceeds the current value.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
    }


}
