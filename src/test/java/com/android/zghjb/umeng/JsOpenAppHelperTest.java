package com.android.zghjb.umeng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.bean.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JsOpenAppHelperTest {

    /** The screen the activity opened and the article handed to it. */
    public static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + ((Article) next.getSerializableExtra("article")).getFileID();
    }

    @Test
    public void linkOpensItsArticleAndALinkWithoutIdOrToAMissingArticleNothing() {
        StubServer.start();
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://open?view=news&id=1001"));
        // The manifest must route this view intent to HomeActivity.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, link).setup();
        Wait.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertEquals("NewsDetailsActivity 1001", opened(home.get()));

        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://open?view=news")));
        // A link without an id needs no request, so idling the main looper is enough to show that
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://open?view=news&id=4040")));
        // The lookup for a missing article is asynchronous, so the wait ends on either a started
        // screen or a log line under the JsOpenAppHelper tag; the assertion then requires no
        // screen.
        Wait.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null || !ShadowLog.getLogsForTag("JsOpenAppHelper").isEmpty());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
