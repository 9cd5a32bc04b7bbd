/*
 * A singleton, created on first use through the holder class, that keeps one weak reference to an
 * activity. getCurrentActivity returns null before any set, and after that activity has been
 * garbage-collected.
 */
package com.android.zghjb.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity last resumed, without keeping it alive.
 */
public class MyActivityManager {
    private WeakReference<Activity> mCurrentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final MyActivityManager INSTANCE = new MyActivityManager();
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Each call replaces the previous reference; passing null makes later gets return null.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
