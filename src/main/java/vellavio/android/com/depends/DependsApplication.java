package vellavio.android.com.depends;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application base of the library modules; the app overrides what it provides.
 */
public class DependsApplication extends Application {

    /** The typeface text views use, or null for the system one. */
    public Typeface getTypeface() {
        return null;
    }
}
