/*
 * Checks that a web bottom tab of the home screen loads the page its config names. tab() builds
 * the home screen from the stub server's config, taps one bottom tab and returns the fragment then
 * shown; LiveFragmentTest reuses it.
 */
package com.android.zghjb.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.helper.cache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /** Home with the server's config, and the fragment its bottom tab i shows when tapped. */
    public static Fragment tab(int i) {
        StubServer.start();
        StubServer.reset();
        // Seeds the cached config under the same key that ConfigPresentImp writes after a fetch,
        // and does so before the activity is built so that setup finds it.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(i).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        // Runs the main-looper work posted by the click, so the fragment transaction it starts is
        // committed before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab fragments share frame_content, and the one not hidden is the one on screen;
        // get() throws if none matches.
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frame_content && !f.isHidden()).findFirst().get();
    }

    @Test
    public void webTabLoadsItsChannelsPage() {
        // Tab 1 is expected to be a web tab whose root view is the WebView itself; the shadow
        // reports the last URL given to loadUrl.
        WebView page = (WebView) tab(1).getView();
        assertEquals("http://image.app.example/h5/epaper-home.html", shadowOf(page).getLastLoadedUrl());
    }
}
