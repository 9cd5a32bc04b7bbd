package vellavio.android.com.depends.utils;

public class AppColorUtils {
    /** The app's theme colour, the same as its colorAccent. */
    private static final int THEME_COLOR = 0xFFD32F2F;

    public static int getThemeColor() {
        return THEME_COLOR;
    }
}
