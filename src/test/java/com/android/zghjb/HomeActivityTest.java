/*
 * Robolectric tests of the home screen's bottom tabs, toolbar, drawer and back key. Each test
 * starts and resets the stub server and often seeds the cache key cache_config with the stub's
 * config before building HomeActivity, so the tabs come from that config. Without it, the local
 * columns make the tabs. Tab checks click each bottom item, idle the main looper so fragment
 * transactions run, and compare the fragments found by tag with the expected classes.
 */
package com.android.zghjb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.zghjb.greenhouse.GreenHouseFragment;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.view.CustomColumnFragment;
import com.android.zghjb.home.view.HomeFragment;
import com.android.zghjb.user.UserCenterFragment;
import com.android.zghjb.web.WebViewFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vellavio.android.com.live.ui.LiveFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The seed's channels and the local array alike. */
    private static final List<String> NAMES = Arrays.asList("首页", "电子报", "跟帖", "直播", "我的");
    /**
     * The expected fragment class for each tab, at the same index as NAMES.
     */
    private static final Class<?>[] STYLES = {HomeFragment.class, WebViewFragment.class,
            GreenHouseFragment.class, LiveFragment.class, UserCenterFragment.class};

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Clears sticky events, so one left posted by an earlier test does not reach the next
        // activity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Reads the title of every bottom item in its on-screen order.
     */
    private static List<String> tabNames(HomeActivity home) {
        ViewGroup bar = home.findViewById(R.id.navigation_bottom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachBottomChannelOfTheConfigShowsOnlyItsFragmentWithItsToolbar() {
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(NAMES, tabNames(home));
        // Before any tab is clicked, the main frame holds a CustomColumnFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof CustomColumnFragment);
        eachTabShowsOnlyItsFragmentWithItsToolbar(home);
    }

    @Test
    public void aRecreatedHomeHoldsOneFragmentPerChannelAndAWorkingDrawer() {
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the tabs to exist, so recreate() saves and restores a fully set-up screen.
        Wait.until(() -> ((SlidingTabLayout) controller.get().findViewById(R.id.tablayout)).getTabCount() > 0);
        HomeActivity home = controller.recreate().get();
        shadowOf(home.getMainLooper()).idle();
        // Counts the fragments in frame_content after the restore: one per channel, so restored
        // fragments are not duplicated by new ones.
        assertEquals(NAMES.size(), home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frame_content).count());
        eachTabShowsOnlyItsFragmentWithItsToolbar(home);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        // Opening the drawer without animation and tapping its close text must not throw.
        home.findViewById(R.id.text_close).performClick();
    }

    private static void eachTabShowsOnlyItsFragmentWithItsToolbar(HomeActivity home) {
        ViewGroup bar = home.findViewById(R.id.navigation_bottom);
        TextView title = home.findViewById(R.id.title_text);
        View toolbar = (View) title.getParent();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int tab = 0; tab < NAMES.size(); tab++) {
            // Each click shows one tab; every other tab's fragment must still exist but be hidden.
            bar.getChildAt(tab).performClick();
            shadowOf(home.getMainLooper()).idle();
            for (int i = 0; i < NAMES.size(); i++) {
                Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(NAMES.get(i));
                assertTrue(STYLES[i].isInstance(fragment));
                // A message such as 跟帖 shows 首页 names the tab clicked and the fragment checked.
                assertEquals(NAMES.get(tab) + " shows " + NAMES.get(i), tab == i, fragment.isVisible());
            }
            // Only the last tab, 我的, hides the toolbar.
            assertEquals(tab == 4 ? View.GONE : View.VISIBLE, toolbar.getVisibility());
            if (tab < 4) {
                // The first tab shows the app name as its title and the others show their channel
                // name; tab 4 is skipped because its toolbar is gone.
                assertEquals(tab == 0 ? home.getString(R.string.app_name) : NAMES.get(tab), title.getText().toString());
            }
            assertEquals(tab == 2 ? View.VISIBLE : View.GONE, home.findViewById(R.id.image_camera).getVisibility());
            // The drawer can be pulled open only on tabs 0 and 2; on the others it is locked
            // closed.
            assertEquals(tab == 0 || tab == 2 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    drawer.getDrawerLockMode(Gravity.LEFT));
        }
    }

    @Test
    public void withoutAConfigOrItsBottomChannelsTheLocalColumnsMakeTheTabs() {
        // Runs first with no config put into the cache by this test, then with a config that lacks
        // bottomChannels; both must give the same tabs.
        localColumnsMakeTheTabs();
        JsonObject config = StubServer.data().getAsJsonObject("config");
        // bottomChannels sits in the inner config object, under the outer config.
        config.getAsJsonObject("config").remove("bottomChannels");
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", config.toString());
        localColumnsMakeTheTabs();
    }

    private static void localColumnsMakeTheTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(NAMES, tabNames(home));
        ViewGroup bar = home.findViewById(R.id.navigation_bottom);
        // After the second tab is clicked, the first icon must be its plain drawable and the
        // second its selected one.
        bar.getChildAt(1).performClick();
        for (int i = 0; i < 2; i++) {
            ImageView icon = bar.getChildAt(i).findViewById(R.id.img_navigation_bottom_item_icon);
            assertEquals(i == 0 ? R.drawable.ic_home_1 : R.drawable.ic_home_2_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesToFinish() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // One ACTION_DOWN back event, reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        drawer.openDrawer(Gravity.LEFT, false);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // 50 frames of 20 ms each, one second in all, let the drawer's closing scroll finish.
        for (int frame = 0; frame < 50; frame++) {
            drawer.computeScroll();
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // No toast: the press that closed the drawer does not count toward exiting.
        assertNull(ShadowToast.getTextOfLatestToast());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The next press only warns; the press after that finishes the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
