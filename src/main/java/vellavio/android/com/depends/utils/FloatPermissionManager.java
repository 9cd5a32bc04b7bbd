package vellavio.android.com.depends.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, asked for before an article is read aloud.
 */
public class FloatPermissionManager {

    public static FloatPermissionManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final FloatPermissionManager INSTANCE = new FloatPermissionManager();
    }

    /** true when the permission is granted (always below Android 6); otherwise opens the system page that grants it and returns false. */
    public boolean applyFloatWindow(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) return true;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
