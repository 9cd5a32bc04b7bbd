package com.android.zghjb.base;

import android.net.Uri;

import com.just.agentweb.AgentWeb;

/**
 * Base of the screens that show a web page.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    public abstract AgentWeb getWebView();

    /** The link with the user's id (0 when nobody is logged in) for the page to read. */
    protected String getLinkNewsUrl(String url, int uid) {
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", String.valueOf(uid)).toString();
    }
}
