/*
 * Reads this app's own version name from the package manager.
 */
package vellavio.android.com.depends.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageCodeNameUtils {

    /** The app's versionName, compared with the server's androidVer. */
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of its own package fails, the result is an empty string, not null.
            return "";
        }
    }
}
