// Stand-in for the push SDK's agent (com.umeng.umsdk:push); no registry here serves it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Keeps the app's click handler and hands it each tapped notification. There is no push channel
 * here: {@link #clickNotification} is where a tap on a shown notification enters.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context mContext;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** The user tapped the notification of this message. */
    public void clickNotification(UMessage message) {
        if (mClickHandler != null) {
            mClickHandler.dealWithCustomAction(mContext, message);
        }
    }
}
