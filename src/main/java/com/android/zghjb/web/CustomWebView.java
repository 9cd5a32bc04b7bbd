package com.android.zghjb.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that tells, at the start of each touch, whether the page scrolls inside itself (its
 * content does not scroll the WebView), so that only the page's JS can say whether pull-to-refresh
 * may start.
 */
@SuppressLint("ViewConstructor")
public class CustomWebView extends WebView {
    private final OnInnerScrollListener mListener;

    public interface OnInnerScrollListener {
        void onInnerScroll(boolean innerScroll);
    }

    public CustomWebView(Context context, OnInnerScrollListener listener) {
        super(context);
        mListener = listener;
    }

    /** true when the page's content is taller than the WebView, so the WebView itself scrolls. */
    public boolean isScrollable() {
        return canScrollVertically(1) || canScrollVertically(-1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) mListener.onInnerScroll(!isScrollable());
        return super.onTouchEvent(event);
    }
}
