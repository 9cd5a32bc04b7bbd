// Stand-in for the push SDK's notification click handler (com.umeng.umsdk:push); no registry here serves it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Told of each tapped notification; the app overrides what it does. */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
