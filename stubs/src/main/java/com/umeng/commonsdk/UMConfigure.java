// Stand-in for the analytics SDK's configuration (com.umeng.umsdk:common); no registry here serves it.
package com.umeng.commonsdk;

import android.content.Context;

/** No statistics are collected or sent here, before consent (preInit) or after it (init). */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
