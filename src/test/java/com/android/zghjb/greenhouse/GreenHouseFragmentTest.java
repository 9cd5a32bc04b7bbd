/*
 * Exercises the forum tab of the home screen: its sub-column pages, the sort popup, rows that open
 * post details, likes sent to the server and image sizes within a row. forumTab opens the tab from
 * the bottom bar and waits until the first page holds the two seeded posts. It fills the pager,
 * list and rows fields that the tests then read. The last test edits the stub server's column list
 * to cover a sort tapped before any page exists and a forum column with no sub-columns.
 */
package com.android.zghjb.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.greenhouse.adapter.GreenHouseAdapter;
import com.android.zghjb.greenhouse.view.PublishActivity;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.view.NewsDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GreenHouseFragmentTest {
    private HomeActivity home;
    private GreenHouseFragment forum;
    private ViewPager pager;
    private RecyclerView list;
    /**
     * The first page adapter's own data list; later waits on it see reloads such as the re-sort,
     * because the same list is read.
     */
    private List<Article> rows;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Drops sticky events from earlier tests so none reaches the new home screen.
        EventBus.getDefault().removeAllStickyEvents();
        // The config is cached before the home screen is built, so it starts with it.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
    }

    /** The forum tab, tapped in the bottom bar of the home screen. */
    private HomeActivity forumTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(2).performClick();
        // The forum fragment is found by the tag it was added under after the bottom-bar tap.
        forum = (GreenHouseFragment) home.getSupportFragmentManager().findFragmentByTag("跟帖");
        pager = forum.getView().findViewById(R.id.viewpager);
        // The pager gets an adapter only after the sub-columns have loaded.
        Wait.until(() -> pager.getAdapter() != null);
        // getItem(0) is the first sub-column's fragment; its recycler holds the rows.
        list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler);
        rows = ((GreenHouseAdapter) list.getAdapter()).getData();
        // The first sub-column holds two seeded posts.
        Wait.until(() -> rows.size() == 2);
        return home;
    }

    private View row(int position) {
        // Advancing 100 ms lets RecyclerView lay out; without it findViewHolderForAdapterPosition
        // can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void forumTabPagesSubColumnsSortsAndOpensAPost() {
        // The camera button starts PublishActivity with the forum column's id, 200, as intent_cid.
        forumTab().findViewById(R.id.image_camera).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(200, publish.getIntExtra("intent_cid", 0));
        // Page titles follow the sub-columns, and the default order puts post 1071 first.
        assertEquals("健康问答", pager.getAdapter().getPageTitle(0));
        assertEquals("生活分享", pager.getAdapter().getPageTitle(1));
        assertEquals(1071, rows.get(0).getFileID());

        // Opens the sort popup; tapping its second entry reloads the page in the other order.
        forum.getView().findViewById(R.id.layout_select).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // After the re-sort there are still two rows, with 1072 now first.
        Wait.until(() -> rows.size() == 2 && rows.get(0).getFileID() == 1072);
        // Tapping a row opens NewsDetailsActivity with that row's Article as the serializable
        // extra "article".
        row(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1072, ((Article) open.getSerializableExtra("article")).getFileID());
    }

    @Test
    public void aLikeCountsOnTheRowOnceTheServerTookIt() {
        forumTab();
        row(0).findViewById(R.id.layout_like).performClick();
        // The row's count becomes 5 only after the event request succeeds, and the count text
        // shows the same value.
        Wait.until(() -> rows.get(0).getCountPraise() == 5);
        assertEquals("5", ((TextView) row(0).findViewById(R.id.text_likenum)).getText().toString());
        // The stub server's stored copy of post 1071 also holds 5, so the like was recorded on the
        // server.
        for (JsonElement a : StubServer.data().getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("fileID").getAsInt() == 1071) assertEquals(5, a.getAsJsonObject().get("countPraise").getAsInt());
        }
        // With the next event request failing, a second tap shows the failure toast and leaves the
        // count at 5.
        StubServer.failNext("event");
        row(0).findViewById(R.id.layout_like).performClick();
        Wait.until(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows.get(0).getCountPraise());
    }

    @Test
    public void aPostsThirdPictureIsSizedLikeTheOtherTwo() {
        for (JsonElement a : StubServer.data().getAsJsonArray("articles")) {
            // Giving post 1073 a third picture makes its row show three images.
            if (a.getAsJsonObject().get("fileID").getAsInt() == 1073) a.getAsJsonObject().addProperty("pic3", "http://image.app.example/pic/1073a.jpg");
        }
        forumTab();
        // text_life switches to the second page, whose list holds only post 1073.
        forum.getView().findViewById(R.id.text_life).performClick();
        list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler);
        Wait.until(() -> ((GreenHouseAdapter) list.getAdapter()).getData().size() == 1);
        ViewGroup.LayoutParams first = row(0).findViewById(R.id.image_1).getLayoutParams();
        ViewGroup.LayoutParams third = row(0).findViewById(R.id.image_3).getLayoutParams();
        // The third image must take the same width and height as the first.
        assertEquals(first.width, third.width);
        assertEquals(first.height, third.height);
    }

    @Test
    public void theSortMenuDoesNothingWhileNoColumnHasLoadedAndAnEmptyColumnListOpensNoPage() {
        // With column 200 removed, the forum has no column to load, and its pager gets no adapter.
        JsonArray columns = StubServer.data().getAsJsonArray("columns");
        for (JsonElement c : columns) {
            if (c.getAsJsonObject().get("columnID").getAsInt() == 200) {
                columns.remove(c);
                break;
            }
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(2).performClick();
        forum = (GreenHouseFragment) home.getSupportFragmentManager().findFragmentByTag("跟帖");
        // Waits until the columns request has been sent, so the sort is tapped after the tab has
        // tried to load.
        Wait.until(() -> StubServer.requests().stream().anyMatch(r -> r.contains("getColumns?cid=200")));
        forum.getView().findViewById(R.id.layout_select).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // A sort chosen while no page exists must leave the pager without an adapter.
        assertNull(((ViewPager) forum.getView().findViewById(R.id.viewpager)).getAdapter());

        List<Throwable> crashes = new ArrayList<>(); // what a device's main thread would die of
        // Errors that RxJava routes to its global handler are collected here instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        columns.add(JsonParser.parseString("{columnID: 200, columnName: '跟帖', parentID: 0}")); // back, with no columns under it
        // Every column that was under 200 is moved to the top level.
        for (JsonElement c : columns) {
            if (c.getAsJsonObject().get("parentID").getAsInt() == 200) c.getAsJsonObject().addProperty("parentID", 0);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(2).performClick();
        // The wait ends either on a collected crash or once column 200's list is cached under
        // file_name_column_cache_200.
        Wait.until(() -> !crashes.isEmpty() || ACache.get(home).getAsString("file_name_column_cache_200") != null);
        // The default handler is restored before asserting, so a failure does not leave the
        // collector in place for later tests.
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
    }
}
