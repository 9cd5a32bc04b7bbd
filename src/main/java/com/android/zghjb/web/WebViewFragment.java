/*
 * Builds a bare WebView in code with JavaScript and DOM storage enabled, and loads the URL taken
 * from its arguments.
 */
package com.android.zghjb.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A web tab: shows the page of its "intent_url" argument, following links inside the tab.
 */
public class WebViewFragment extends Fragment {

    /**
     * The bundle must carry "intent_url", because onCreateView reads it with no fallback.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("intent_url"));
        return webView;
    }
}
