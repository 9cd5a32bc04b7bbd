package com.android.zghjb.viewutils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog of the app: a new one replaces the one showing.
 */
public class ProgressUtils {
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        sDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
