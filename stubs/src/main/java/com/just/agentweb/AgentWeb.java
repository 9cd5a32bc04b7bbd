// Stand-in for AgentWeb 4.x (com.just.agentweb.AgentWeb), the WebView wrapper; no registry here serves that library.
// One class plays the builder and the parts the code reaches (web creator, url loader, lifecycle, JS entrance).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class AgentWeb {
    private final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private WebView mWebView;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        mParent = parent;
        mLayoutParams = layoutParams;
        return this;
    }

    public AgentWeb closeIndicator() {
        return this;
    }

    public AgentWeb setWebView(WebView webView) {
        mWebView = webView;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AgentWeb createAgentWeb() {
        if (mWebView == null) mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (mWebViewClient != null) mWebView.setWebViewClient(mWebViewClient);
        if (mWebChromeClient != null) mWebView.setWebChromeClient(mWebChromeClient);
        // The WebView is added straight to the parent here; AgentWeb itself first wraps it in its
        // own frame layout, which also holds the progress indicator.
        mParent.addView(mWebView, mLayoutParams);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public void callJs(String js) {
        callJs(js, null);
    }

    public void callJs(String js, ValueCallback<String> callback) {
        mWebView.evaluateJavascript(js, callback);
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        // Only this WebView is paused; AgentWeb's own lifecycle also calls pauseTimers, and
        // resumeTimers in onResume, which this stub does not.
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) parent.removeView(mWebView);
        mWebView.destroy();
    }
}
