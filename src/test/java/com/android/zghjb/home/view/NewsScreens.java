package com.android.zghjb.home.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.home.bean.Article;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The home tab as the user reaches it (HomeActivity with the server's config), and what the news tests read off screens. */
abstract class NewsScreens {
    HomeActivity home;
    SlidingTabLayout tabs;

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
        EventBus.getDefault().removeAllStickyEvents();
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
    }

    static void add(String table, String json) {
        StubServer.data().getAsJsonArray(table).add(JsonParser.parseString(json));
    }

    View startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs = home.findViewById(R.id.tablayout);
        Wait.until(() -> tabs.getTabCount() > 0);
        return home.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    List<String> tabTitles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTitleView(i).getText().toString());
        }
        return out;
    }

    Fragment page(int i) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    /** Selects tab i and gives its page's list once the pager has made it. */
    RecyclerView pageList(int i) {
        tabs.setCurrentTab(i);
        Fragment page = page(i);
        Wait.until(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recycler);
    }

    /** Each row's file id, or the kind of card it is. */
    static List<Object> ids(RecyclerView list) {
        List<Object> out = new ArrayList<>();
        for (Article a : ((NewsAdapter) list.getAdapter()).getData()) {
            out.add(a.getFileID() != 0 ? a.getFileID() : a.getClass().getSimpleName());
        }
        return out;
    }

    /** Lays the whole list out and gives its row views (headers first). */
    static List<View> rows(ViewGroup list) {
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(40000, exactly));
        list.layout(0, 0, 1080, 40000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first item of the nested list (card, banner) under the view with that id. */
    static View firstItem(View row, int id) {
        ViewGroup group = row.findViewById(id);
        while (!(group instanceof RecyclerView)) {
            group = (ViewGroup) group.getChildAt(0);
        }
        return group.getChildAt(0);
    }

    /** Taps the view and names the screen it opened and the article handed to it. */
    static String open(Activity from, View view) {
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Article article = (Article) next.getSerializableExtra("article");
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (article == null ? "" : " " + article.getFileID());
    }

    /** Pulls the list down (refresh) or up (more) as the user does, and runs the clock until the app ended that load. */
    static void pull(RecyclerView list, boolean more) {
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return layout.getState() == RefreshState.None;
        });
    }
}
