package com.android.zghjb.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.listener.PushMessageClick;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.utils.MyActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.live.utils.MessageEvent;

/**
 * Analytics and push: pre-initialised at process start, started once the user consented.
 */
public class UmengHelper {
    private static final String APP_KEY = "UMENG_APPKEY_PLACEHOLDER";
    private static final String CHANNEL = "official";
    private static final String PUSH_SECRET = "UMENG_PUSH_SECRET_PLACEHOLDER";

    /** Before consent: the SDK only learns its key and collects nothing. */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    /**
     * After consent: analytics and push start, and a tapped push opens its article. The push's
     * extras are the article's fields (fileID, articleType, type, title, ...).
     */
    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PUSH_SECRET);
        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                openArticle(context, HttpService.gson.fromJson(HttpService.gson.toJson(msg.extra), Article.class));
            }
        });
    }

    /**
     * With a screen open the article opens over it; otherwise the app starts and HomeActivity opens
     * the article it finds posted.
     */
    private static void openArticle(Context context, Article article) {
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            new PushMessageClick().clickRoute(activity, article);
        } else {
            EventBus.getDefault().postSticky(new MessageEvent.PushMessageOpenNews(article));
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
