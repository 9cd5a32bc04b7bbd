/*
 * Tests the account detail screen opened with media_id 2: its header, the articles and about tabs,
 * and following behind the login gate. The second test taps a row left on screen after the list
 * behind it has been emptied, and nothing may open. text() reads a TextView's text by id.
 */
package com.android.zghjb.workenum.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;
import com.android.zghjb.home.view.LoginActivity;
import com.android.zghjb.workenum.adapter.MediaNewsListAdapter;
import com.android.zghjb.workenum.adapter.WorkerViewPagerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailsActivityTest {
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String text(MediaDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountPageShowsTheMediaItsArticlesAndFollows() throws Exception {
        MediaDetailsActivity activity = Robolectric.buildActivity(MediaDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("media_id", 2)).setup().get();
        // The header fills only when the detail answer arrives, so the name is polled.
        Wait.until(() -> text(activity, R.id.text_name).equals("本草札记"));
        assertEquals("认识身边的本草", text(activity, R.id.text_description));
        assertEquals("关注", text(activity, R.id.follow));
        WorkerViewPagerAdapter tabs = (WorkerViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals("文章", tabs.getPageTitle(0));
        // Tab 0 holds the article list; its adapter data is read live and waited on.
        MediaNewsListAdapter rows = (MediaNewsListAdapter) ((RecyclerView) tabs.getItem(0).getView().findViewById(R.id.recycler)).getAdapter();
        Wait.until(() -> rows.getData().size() == 1);
        assertEquals("本草札记：枸杞的吃法", rows.getData().get(0).getTitle());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        Wait.until(() -> tabs.getItem(1).getView() != null);
        assertEquals("每周介绍一味常见中药材。", ((TextView) tabs.getItem(1).getView().findViewById(R.id.text_description)).getText().toString());

        // As on the media tab, the first tap opens login. After login, taps alternate between
        // follow and unfollow, and each is waited for through the button text.
        activity.findViewById(R.id.follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestLogin.login();
        activity.findViewById(R.id.follow).performClick();
        Wait.until(() -> text(activity, R.id.follow).equals("已关注"));
        activity.findViewById(R.id.follow).performClick();
        Wait.until(() -> text(activity, R.id.follow).equals("关注"));
    }

    @Test
    public void aRowLeftOnScreenWhileTheListIsEmptiedOpensNothing() {
        // Adds 20 articles to account 2 on top of its one seeded article, so there are 21 in all
        // and the first page of 20 rows is full.
        JsonArray articles = StubServer.data().getAsJsonArray("articles");
        for (int id = 2001; id <= 2020; id++) {
            articles.add(JsonParser.parseString("{fileID: " + id + ", type: 2, mediaID: 2, title: '札记', publishTime: '2024-01-01 08:00:00'}"));
        }
        MediaDetailsActivity activity = Robolectric.buildActivity(MediaDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("media_id", 2)).setup().get();
        HotMediaFragment media = (HotMediaFragment) ((WorkerViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        RecyclerView list = media.getView().findViewById(R.id.recycler);
        List<?> rows = ((MediaNewsListAdapter) list.getAdapter()).getData();
        // Two rounds: a refresh first, then a load-more whose page cannot be served. Each round
        // taps a row captured before the reload.
        for (int load = 0; load < 2; load++) {
            Wait.until(() -> rows.size() == 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Captured before the reload, so afterwards it may still be bound to a position the
            // data no longer has.
            View row = list.getChildAt(0);
            // A pull down, then a pull up whose page the server fails (what the refresh layout calls).
            if (load == 0) {
                media.refreshListener(null);
            } else {
                // With the articles gone from the server data, the load-more returns no rows, and
                // the test waits until the list data is empty.
                StubServer.data().remove("articles");
                media.loadMoreListener(null);
                Wait.until(rows::isEmpty);
            }
            // A tap on the stale row must not start any activity.
            row.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
