package com.android.zghjb.helper;

import com.android.zghjb.home.NewColumn;

import java.util.ArrayList;

/**
 * App-wide state of the running process: the bottom columns and whether the app is in the background.
 */
public class AppDateCommon {
    public boolean isBackground;
    public ArrayList<NewColumn> parentColumns = new ArrayList<>();

    private AppDateCommon() {
    }

    public static AppDateCommon getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final AppDateCommon INSTANCE = new AppDateCommon();
    }
}
