/*
 * Covers the launch screen. On a first run it shows the consent dialog with its two policy links,
 * then the advertisement with its countdown and click-through. Other tests cover the skip tap, a
 * GIF ad that survives a trip to the ad page, an empty ad list, cancelling consent, a failed
 * config fetch with and without a cached config, and a forced update. Each test starts the stub
 * server fresh, clears sticky EventBus events and launches SplashActivity through the package's
 * launcher intent. next() advances the main looper in 100 ms steps until an activity start is
 * recorded. assertStarts tells HomeActivity from LinkWebViewActivity by whether a URL is expected.
 */
package com.android.zghjb.welcome.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.view.LinkWebViewActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Base URL of the static pages; the policy, privacy and ad links all resolve under it.
     */
    private static final String H5 = "http://image.app.example/h5/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // The default EventBus is process-wide, so sticky events posted in one test would
        // otherwise reach the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launching through the manifest's launcher intent also proves SplashActivity is the
        // declared entry point.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static JsonObject config() {
        return StubServer.data().getAsJsonObject("config");
    }

    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the recorded intent, so the first start seen after
            // each 100 ms step ends the wait and is returned.
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static void assertStarts(String url, Intent intent) {
        // A null url means the next screen must be HomeActivity with no intent_url extra, since
        // getStringExtra then returns null.
        assertEquals((url == null ? HomeActivity.class : LinkWebViewActivity.class).getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("intent_url"));
    }

    @Test
    public void firstRunAsksConsentThenShowsTheAdCountdownAndGoesHome() {
        SplashActivity splash = launch();
        // The dialog appears asynchronously, so the test polls for it rather than checking at
        // once.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        DisplayMetrics real = new DisplayMetrics();
        splash.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // The config request must carry the full display size from getRealMetrics; the request log
        // is the assertion message, so a mismatch shows what was actually sent.
        assertTrue(StubServer.requests().toString(), StubServer.requests().stream().anyMatch(r -> r.endsWith(
                "getConfig?sid=1&width=" + real.widthPixels + "&height=" + real.heightPixels)));

        PermissionDialog consent = (PermissionDialog) ShadowDialog.getLatestDialog();
        TextView links = consent.findViewById(R.id.text_content2);
        // The consent text holds clickable spans in order, terms first and privacy second; each
        // must open LinkWebViewActivity on its own page.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[] pages = {"protocol.html", "privacy.html"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            assertStarts(H5 + pages[i], shadowOf(splash).getNextStartedActivity());
        }

        // Confirming consent moves on to the ad; the countdown layout becoming visible marks the
        // ad as shown.
        consent.findViewById(R.id.text_confirm).performClick();
        View time = splash.findViewById(R.id.layout_time);
        Wait.until(() -> time.getVisibility() == View.VISIBLE);
        View image = splash.findViewById(R.id.image_advertisement);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Tapping the ad opens ad.html but must not end the countdown, whose seconds text is still
        // above zero.
        image.performClick();
        assertStarts(H5 + "ad.html", shadowOf(splash).getNextStartedActivity());
        assertTrue(Integer.parseInt(((TextView) splash.findViewById(R.id.text_time)).getText().toString()) > 0);

        // When the countdown runs out, home starts and the splash finishes.
        assertStarts(null, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunSkipsConsentAndTheSkipTapGoesHomeAtOnce() {
        // Building HomeActivity first makes this launch count as a later run, so no consent dialog
        // is expected.
        Robolectric.buildActivity(HomeActivity.class).setup();
        SplashActivity splash = launch();
        View time = splash.findViewById(R.id.layout_time);
        Wait.until(() -> time.getVisibility() == View.VISIBLE);
        assertNull(ShadowDialog.getLatestDialog());
        // The skip tap starts home at once, with no looper time passing.
        time.performClick();
        assertStarts(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aGifAdAnimatesAndBackFromTheAdPageTheCountdownRunsOnce() {
        // Points the first ad at a .gif URL so that the ad image loads as an animated GifDrawable.
        config().getAsJsonArray("adv").get(0).getAsJsonObject().addProperty("imgUrl", "http://image.app.example/ad/splash.gif");
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Wait.until(() -> splash.findViewById(R.id.layout_time).getVisibility() == View.VISIBLE);
        View image = splash.findViewById(R.id.image_advertisement);
        // A device shows the window, which lets its drawables run; Robolectric leaves it hidden.
        ReflectionHelpers.callInstanceMethod(image.getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The GIF must be running on the view's background once a 100 ms tick has passed.
        assertTrue(((GifDrawable) image.getBackground()).isRunning());

        image.performClick();
        assertStarts(H5 + "ad.html", shadowOf(splash).getNextStartedActivity());
        // Coming back from the ad page takes the splash through pause, stop, restart, start and
        // resume. The countdown must carry on from where it was rather than run again: it shows 1,
        // then 0 after one more second.
        controller.pause().stop().restart().start().resume();
        TextView seconds = splash.findViewById(R.id.text_time);
        assertEquals("1", seconds.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", seconds.getText().toString());
        // Reaching 0 does not itself start home; the start comes on a later tick, which next()
        // waits for.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertStarts(null, next(splash));
    }

    @Test
    public void withoutAnAdHomeFollows() {
        // An empty adv array leaves no ad to show, so after consent home follows and the countdown
        // layout stays GONE.
        config().add("adv", new JsonArray());
        SplashActivity splash = launch();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        assertStarts(null, next(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.layout_time).getVisibility());
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        SplashActivity splash = launch();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_cancel).performClick();
        // Cancelling finishes the splash, and ten seconds of looper time show that no later start
        // was scheduled.
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedFetchWithoutCacheToastsAndExits() {
        StubServer.failNext("getConfig");
        SplashActivity splash = launch();
        // With no cached config the failed fetch shows this toast; two seconds later the activity
        // has finished and ShadowProcess has recorded a kill of this process.
        Wait.until(() -> "无网络,获取服务器配置文件失败,请重新打开app尝试!!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedFetchWithACachedConfigGoesOn() {
        // A cached config lets the splash go on to the consent dialog despite the failed fetch,
        // and no toast is shown.
        ACache.get(app).put("cache_config", config().toString());
        StubServer.failNext("getConfig");
        launch();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialogAndStays() {
        // A higher androidVer with forceUpdate 1 brings up the update dialog; for the next ten
        // seconds the splash must neither move on nor finish.
        config().addProperty("androidVer", "9.9");
        config().addProperty("forceUpdate", 1);
        SplashActivity splash = launch();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
