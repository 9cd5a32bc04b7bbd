/*
 * A static wrapper over one private preferences file, held in a shared field.
 */
package vellavio.android.com.live.player_aliba.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the preferences file chosen by the last {@link #newInstance} call.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences sp;

    /**
     * Must run before any get or save; a later call switches the file for every caller.
     */
    public static void newInstance(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get that follows sees the
        // value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
