/*
 * Both public formats go through format. It parses the full "yyyy-MM-dd HH:mm:ss" form and prints
 * it again with the shorter pattern. Empty or null input gives "", and input that does not parse
 * comes back unchanged.
 */
package com.android.zghjb.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's times ("yyyy-MM-dd HH:mm:ss") for display; a time in another form is shown
 * as it is.
 */
public class DateUtils {

    /** "2020-05-01 08:30:00" -> "2020-05-01 08:30" */
    public static String format_normal(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "2020-05-01 08:30:00" -> "05-01 08:30" */
    public static String setDate_MD_HM(String time) {
        return format(time, "MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // New SimpleDateFormat objects are made on each call, so calls from different threads
        // share no formatter. Example: "2020/05/01" throws ParseException and is returned as it
        // is.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
