package com.android.zghjb.home.utils;

import android.view.View;

/**
 * Fades views in and out.
 */
public class AnimationUtils {
    private static final int DURATION = 300;

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(DURATION);
    }

    public static void hideView(View view) {
        hideView(view, DURATION, false);
    }

    public static void hideView(View view, boolean gone) {
        hideView(view, DURATION, gone);
    }

    /** Fades the view out over duration ms, then makes it GONE when gone, else INVISIBLE. */
    public static void hideView(View view, int duration, boolean gone) {
        view.animate().alpha(0).setDuration(duration)
                .withEndAction(() -> view.setVisibility(gone ? View.GONE : View.INVISIBLE));
    }
}
