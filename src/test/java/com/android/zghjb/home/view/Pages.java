package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.home.adapter.NewsAdapter;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The article pages as a user drives them: a list row opens a page, a page's links go through its WebViewClient. */
abstract class Pages extends NewsScreens {
    static final String WEB = "http://image.app.example/h5";

    static boolean asked(String request) {
        return StubServer.requests().stream().anyMatch(r -> r.contains(request));
    }

    /** Taps the article's row in column 10's list (it holds every kind of article) and opens the screen that starts. */
    static <T extends Activity> T open(int fileID) throws Exception {
        ColumnsActivity list = Robolectric.buildActivity(ColumnsActivity.class, new Intent().putExtra("intent_cid", 10)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        Wait.until(() -> rows.getAdapter().getItemCount() > 1);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (((NewsAdapter) rows.getAdapter()).getItem(i).getFileID() == fileID) rows(rows).get(i).performClick();
        }
        return next(list);
    }

    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static WebView web(Activity page) {
        ViewGroup parent = page.findViewById(R.id.layout_content_web);
        return (WebView) parent.getChildAt(parent.getChildCount() - 1);
    }

    /** The page navigates to the url, as a tapped link does. */
    static boolean go(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(url));
    }

    /** A request of the page's main frame. */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** The first link starting so on the loaded page, as the server serves it. */
    static String link(WebView web, String start) throws Exception {
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
        m.find();
        return m.group(1).replace("&amp;", "&");
    }

    /** Follows the link on the page and gives the intent of the screen it starts. */
    static Intent started(Activity page, String url, Class<?> screen) {
        go(web(page), url);
        Intent intent = shadowOf(page).getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next screen the activity starts. */
    static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
