/*
 * Checks the screen for link articles, which load an outside page in a WebView. Article 1004 opens
 * its guide page with uid appended, takes its title from the page, records the read on page
 * finish, and shows an error layout that reloads on tap. A second test routes the page's links
 * through the WebViewClient, the same way the detail screen does.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsLinkDetailsActivityTest extends Pages {
    @Test
    public void linkArticleLoadsItsAddressShowsItsTitleRecordsTheReadAndRetriesAfterAnError() throws Exception {
        TestLogin.login();
        NewsLinkDetailsActivity page = open(1004);
        WebView web = web(page);
        // Logged in, the article's link gets uid=1 appended.
        assertEquals(WEB + "/guide.html?uid=1", shadowOf(web).getLastLoadedUrl());
        // The title bar text comes from the title the web chrome client receives.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "就医指南");
        assertEquals("就医指南", text(page.getWindow().getDecorView(), R.id.title_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_text).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, WEB);
        Wait.until(() -> asked("readArticle?aid=1004&userID=1&"));

        // A host-lookup error on the main-frame request is what shows the error layout.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(WEB + "/guide.html"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        View error = page.findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        // After the retry the container holds a single child, so web(page) returns the new
        // WebView, which loads the same url again.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.layout_content_web)).getChildCount()); // the new page replaces the old one
        assertEquals(WEB + "/guide.html?uid=1", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void linkPageLinksReachTheirScreens() throws Exception {
        NewsLinkDetailsActivity page = open(1004);
        Intent browser = started(page, "browser://" + Uri.encode(WEB + "/live.html"), null);
        assertEquals(Uri.parse(WEB + "/live.html"), browser.getData());
        // The browser intent carries the browsable category, so only apps that accept links can
        // handle it.
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(10, started(page, "viewcolumn://10", ColumnsActivity.class).getIntExtra("intent_cid", 0));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "viewcolumn://20"); // Android 5 and 6 ask by the url alone
        assertEquals(20, shadowOf(page).getNextStartedActivity().getIntExtra("intent_cid", 0));
        // A fragment link on the same page is not intercepted and stays in the WebView.
        assertFalse(go(web(page), WEB + "/guide.html#top"));
        shadowOf(web(page)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, WEB));
        started(page, WEB + "/live.html", LinkWebViewActivity.class);
    }
}
