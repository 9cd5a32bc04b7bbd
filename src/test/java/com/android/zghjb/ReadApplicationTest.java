/*
 * Checks what initSDK sets up once consent is given: a return to the foreground after more than an
 * hour refetches config and reloads the first column, and a tapped push notification opens its
 * article. setUp resets the stub server, the EventBus subscribers and the BaseTaskSwitch and
 * PushAgent singletons, and seeds the cached config before it calls initSDK, so the handlers are
 * registered against this test's application. The away helper makes time pass by rewriting the
 * stored timestamps instead of moving a clock. The requests helper counts stub-server hits by path
 * substring.
 */
package com.android.zghjb;

import static com.android.zghjb.umeng.JsOpenAppHelperTest.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.zghjb.base.BaseActivityTest;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.welcome.view.SplashActivity;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;
import vellavio.android.com.depends.utils.BaseTaskSwitch;

/** What initSDK (after consent) sets up: the background watcher and the push click handler. */
@RunWith(RobolectricTestRunner.class)
public class ReadApplicationTest {
    private final ReadApplication app = (ReadApplication) RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can edit the server's config in place; the 61-minute case relies on the next
     * getConfig answer carrying the raised androidVer.
     */
    private JsonObject config;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The request counts below start from zero, so the test relies on reset clearing the
        // server's request log along with its data.
        StubServer.reset();
        BaseActivityTest.freshEventBus();
        // singletons that an earlier test made for its own application
        for (Class<?> single : new Class<?>[]{BaseTaskSwitch.class, PushAgent.class}) {
            // Nulling the static instance field keeps the next lookup from reusing an object tied
            // to an earlier test's application.
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        config = StubServer.data().getAsJsonObject("config");
        // Seeded before initSDK, so the app starts with the stub server's config already cached.
        ACache.get(app).put("cache_config", config.toString());
        app.initSDK();
    }

    /**
     * Counts logged requests whose text contains the path; for example, requests("getConfig")
     * stays 0 until the app refetches config.
     */
    private static long requests(String path) {
        return StubServer.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** The user leaves and comes back the given minutes later: the times the app stored move back that far. */
    private static void away(ActivityController<?> screen, SharedPreferences times, int minutes) {
        // Pausing and stopping sends the app to the background, and the stored times are rewritten
        // before the restart reads them.
        screen.pause().stop();
        SharedPreferences.Editor earlier = times.edit();
        for (String key : new String[]{"sp_key_background_time", "sp_key_homepage_refresh_time"}) {
            // Both values are decimal millisecond strings. For 59 minutes each moves back
            // 3,540,000 ms. A key that was never stored makes parseLong fail, so both must already
            // have been written.
            earlier.putString(key, String.valueOf(Long.parseLong(times.getString(key, null)) - minutes * 60000L));
        }
        // commit writes synchronously, so the resumed screen reads the shifted times.
        earlier.commit();
        screen.restart().resume();
        // Idling runs whatever the return to the foreground posted on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnAfterAnHourReloadsTheFirstColumnAndOffersAVersionPublishedMeanwhile() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SharedPreferences times = app.getSharedPreferences("file_name_sp_time", 0);
        // The home screen stores its refresh time after the first load, so loads below is taken
        // once that load is counted.
        Wait.until(() -> times.contains("sp_key_homepage_refresh_time"));
        long loads = requests("getArticles?cid=10&");

        // 59 minutes is under the hour, so there is no config request and no extra first-column
        // load.
        away(home, times, 59);
        assertEquals(0, requests("getConfig"));
        assertEquals(loads, requests("getArticles?cid=10&"));

        // A higher androidVer makes the refetched config name a newer version than the installed
        // one.
        config.addProperty("androidVer", "2.0");
        // 61 minutes crosses the hour, so the app refetches config, shows the update dialog and
        // reloads column cid=10.
        away(home, times, 61);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && requests("getArticles?cid=10&") > loads);
        assertEquals(1, requests("getConfig"));
        assertEquals(config.get("androidDes").getAsString(), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Builds a push carrying the article's fileID and articleType in extra, and sends it through
     * the click handler that initSDK installed.
     */
    private void tapPush() {
        UMessage message = new UMessage();
        message.extra.put("fileID", "1001");
        message.extra.put("articleType", "0");
        PushAgent.getInstance(app).clickNotification(message);
    }

    @Test
    public void pushOpensItsArticleOverTheOpenScreenOrWithNoScreenStartsTheApp() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tapPush();
        // With a screen open, the article opens on top of it.
        assertEquals("NewsDetailsActivity 1001", opened(home.get()));

        home.get().finish();
        // Finishing and destroying home leaves no screen, so the next tap has to start the app
        // first.
        home.pause().stop().destroy();
        tapPush();
        // The app starts at SplashActivity, and the home screen built next still opens the
        // article, so the push is kept across the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NewsDetailsActivity 1001", opened(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }
}
