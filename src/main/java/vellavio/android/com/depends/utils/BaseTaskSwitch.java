/*
 * Counts started activities through the application's lifecycle callbacks and reports when the
 * count goes from zero to one (foreground) and from one to zero (background). init registers the
 * single instance once, and later calls return it unchanged. The listener may be set at any time;
 * events are dropped while it is null.
 */
package vellavio.android.com.depends.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells when the app goes to the background (no activity started) and comes back to the foreground.
 * Activities started before {@link #init} are not counted, so their stop does not count either.
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {
    private static BaseTaskSwitch instance;
    private final Set<Activity> mStarted = new HashSet<>();
    private OnTaskSwitchListener mListener;

    public static synchronized BaseTaskSwitch init(Application application) {
        if (instance == null) {
            instance = new BaseTaskSwitch();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add is false for an activity already in the set, so a repeated start cannot fire twice.
        // Example: A starts (size 1, foreground), B starts (2), A stops (1), B stops (0,
        // background).
        if (mStarted.add(activity) && mStarted.size() == 1 && mListener != null) {
            mListener.onTaskSwitchToForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted.remove(activity) && mStarted.isEmpty() && mListener != null) {
            mListener.onTaskSwitchToBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }
}
