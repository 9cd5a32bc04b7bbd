/*
 * Drives the user tab of a logged-in user. setUp starts HomeActivity and taps the fifth bottom-bar
 * item to reach the UserCenterFragment's view. Each entry tapped there is checked for the screen
 * it starts, and that screen is then built from the same intent. open records every built
 * activity's controller so tearDown can destroy them, newest first. Tests then read those screens
 * and the records the stub server stored.
 */
package com.android.zghjb.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.view.NewsDetailsActivity;
import com.android.zghjb.user.view.CollectArticlesActivity;
import com.android.zghjb.user.view.MyCreatArticlesActivity;
import com.android.zghjb.usercenter.view.HistoryActivity;
import com.android.zghjb.usercenter.view.PushArticlesActivity;
import com.android.zghjb.usercenter.view.UserInfoActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The user tab of a logged-in user: its entries to the user info and the four lists. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    /**
     * Controllers of every activity built through open, newest at index 0, so tearDown ends
     * screens in reverse order of creation.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private HomeActivity home;
    private View tab;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.login();
        home = open(HomeActivity.class, null);
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(4)
                .findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get().getView();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        return c.get();
    }

    /**
     * Taps an entry on the user tab, asserts the home screen started the expected class, then
     * builds that screen from the started intent so it runs with the extras it was given.
     */
    private Activity tap(int entry, Class<? extends Activity> type) {
        tab.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @Test
    public void userInfoShowsTheUserAndSavesANewName() {
        Activity info = tap(R.id.layout_user, UserInfoActivity.class);
        TextView name = info.findViewById(R.id.edt_name);
        // The name field fills only after the user info arrives from the server.
        Wait.until(() -> "读者小王".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.edt_phone)).getText().toString());
        name.setText("王医生");
        info.findViewById(R.id.text_submit).performClick();
        // The info screen finishes once the new name is saved; after that, the tab shows it and
        // the server's first user holds it.
        Wait.until(info::isFinishing);
        assertEquals("王医生", ((TextView) tab.findViewById(R.id.text_name)).getText().toString());
        assertEquals("王医生", StubServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("nickName").getAsString());
    }

    /** Each list shows the user's rows with its own time and opens them. */
    @Test
    public void theFourListsShowWhatTheUserDidAndOpenIt() {
        // A favourite and a read record are added so the collect and history lists have rows with
        // known times.
        StubServer.data().getAsJsonArray("favorites").add(JsonParser.parseString("{uid:1,aid:1002,favoriteTime:'2024-03-08 10:00:00'}"));
        StubServer.data().getAsJsonArray("reads").add(JsonParser.parseString("{uid:1,aid:1005,createTime:'2024-03-07 11:00:00'}"));
        // Each entry holds the tab view id, the screen it opens, the file id of that screen's
        // first row, and the time that row shows, which is the stored time without its seconds.
        Object[][] lists = {{R.id.text_collect, CollectArticlesActivity.class, 1002, "2024-03-08 10:00"},
                {R.id.text_my_articles, MyCreatArticlesActivity.class, 1071, "2024-03-06 22:00"},
                {R.id.text_history, HistoryActivity.class, 1005, "2024-03-07 11:00"},
                {R.id.text_push, PushArticlesActivity.class, 1001, "2024-03-08 09:05"}};
        for (Object[] list : lists) {
            @SuppressWarnings("unchecked")
            Activity screen = tap((int) list[0], (Class<? extends Activity>) list[1]);
            RecyclerView rows = screen.findViewById(R.id.recycler);
            // The list fills after its request returns, so the test waits until the first row
            // exists and has a time view.
            Wait.until(() -> rows.getChildAt(0) != null && rows.getChildAt(0).findViewById(R.id.text_time) != null);
            View first = rows.getChildAt(0);
            assertEquals(list[3], ((TextView) first.findViewById(R.id.text_time)).getText().toString());
            // Tapping the first row must open NewsDetailsActivity with that row's article.
            first.performClick();
            Intent article = shadowOf(screen).getNextStartedActivity();
            assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
            assertEquals(list[2], ((Article) article.getSerializableExtra("article")).getFileID());
        }
    }
}
