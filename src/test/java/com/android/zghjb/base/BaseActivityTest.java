/*
 * Drives the version-update path from a later app start: splash hands off to home, home shows the
 * update dialog built from the stub server's config, and its positive button starts the apk
 * download. One test follows a good download to the package installer through the file provider.
 * The other points the url where the download cannot fetch and expects a failure toast and no
 * started activity. freshEventBus is public so other test classes can also drop the subscribers
 * left by earlier tests.
 */
package com.android.zghjb.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.Wait;
import com.android.zghjb.welcome.view.SplashActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject config;

    /** EventBus is static: screens of earlier tests, never destroyed, would take its events and stickies. */
    public static void freshEventBus() throws ReflectiveOperationException {
        // Reads the private typesBySubscriber map by reflection to find every subscriber still
        // registered.
        EventBus bus = EventBus.getDefault();
        bus.removeAllStickyEvents();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregister removes entries from the same map;
        // iterating the live key set would throw ConcurrentModificationException.
        new ArrayList<>(((Map<Object, ?>) subscribers.get(bus)).keySet()).forEach(bus::unregister);
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        freshEventBus();
        config = StubServer.data().getAsJsonObject("config");
    }

    /** A later start (no ad) while the server names a newer version: home offers it, the user taps update. */
    private HomeActivity update(String apkUrl) {
        // androidVer 2.0 makes the server's version newer than the app's.
        config.addProperty("androidVer", "2.0");
        config.addProperty("androidUrl", apkUrl);
        // Removing adv lets splash skip the ad.
        config.remove("adv");
        // sp_key_isfirst false marks this start as not the first one.
        app.getSharedPreferences("file_name_sp", 0).edit().putBoolean("sp_key_isfirst", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> {
            // idleFor runs the main-looper tasks due within 500 ms of virtual time, which real
            // sleeping alone does not advance; each pass moves splash closer to its hand-off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Home is built from the exact intent splash started, so anything that intent carries
        // reaches home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message text is the config's androidDes.
        assertEquals(config.get("androidDes").getAsString(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return home;
    }

    @Test
    public void newVersionIsOfferedAndItsDownloadOpensTheInstaller() throws Exception {
        // The config's own androidUrl is served by the stub server, so the download succeeds.
        HomeActivity home = update(config.get("androidUrl").getAsString());
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        // The installer intent must carry the apk mime type and a content uri from the app's file
        // provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.android.zghjb.fileprovider/apk/update.apk", install.getDataString());
        // The saved file under files/apk must begin with PK, the zip signature an apk carries.
        assertEquals("PK", new String(Files.readAllBytes(new File(app.getFilesDir(), "apk/update.apk").toPath()), 0, 2));
    }

    @Test
    public void failedDownloadIsReportedAndInstallsNothing() {
        HomeActivity home = update("http://mirror.example/news-update.apk");
        // progress is the download dialog opened by the tap; the test waits for it to close before
        // checking the result.
        Dialog progress = ShadowDialog.getLatestDialog();
        Wait.until(() -> !progress.isShowing());
        // The toast must begin with the download-failure text, and no installer was started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
