package com.android.zghjb.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import vellavio.android.com.depends.utils.DisplayUtil;

/**
 * Screen sizes in px and the size of list images laid out side by side.
 */
public class MultipleImageItemUtils {

    /** Full display size, system bars included. */
    public static int getRealWidth(Activity activity) {
        return metrics(activity, true).widthPixels;
    }

    public static int getRealHeight(Activity activity) {
        return metrics(activity, true).heightPixels;
    }

    /** Size of the area the app draws in. */
    public static int getScreenWidth(Activity activity) {
        return metrics(activity, false).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity, false).heightPixels;
    }

    /** Width of one of count images sharing the screen width less marginDp. */
    public static int getImageViewWidth(Activity activity, int count, int marginDp) {
        return (getScreenWidth(activity) - DisplayUtil.dip2px(activity, marginDp)) / count;
    }

    public static int getImageViewHeight(int width, float ratio) {
        return (int) (width * ratio);
    }

    private static DisplayMetrics metrics(Activity activity, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (real) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }
}
