/*
 * Starts a third-party login through the UMeng share SDK: each public entry picks a platform, the
 * SDK asks that platform for the user's info, and a completed result goes to the login activity's
 * loginByOtherEx, while a cancel reaches the callback's onFail.
 */
package com.android.zghjb.home.utils;

import com.android.zghjb.home.view.LoginActivity;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import vellavio.android.com.live.present.ShowStatusCallBack;

/**
 * QQ / WeChat / Weibo login: the platform's user (openid, name, iconurl) goes to the login page's
 * loginByOtherEx, whose answer reaches the callback.
 */
public class ThirdPartyLoginHelper {

    /**
     * One lazily made instance: the holder class is loaded, and INSTANCE built, only on the first
     * call.
     */
    public static ThirdPartyLoginHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final ThirdPartyLoginHelper INSTANCE = new ThirdPartyLoginHelper();
    }

    public void LoginQQ(LoginActivity activity, ShowStatusCallBack<LoginBean> callback) {
        login(activity, SHARE_MEDIA.QQ, callback);
    }

    public void LoginWeChat(LoginActivity activity, ShowStatusCallBack<LoginBean> callback) {
        login(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    public void LoginSina(LoginActivity activity, ShowStatusCallBack<LoginBean> callback) {
        login(activity, SHARE_MEDIA.SINA, callback);
    }

    private void login(LoginActivity activity, SHARE_MEDIA platform, ShowStatusCallBack<LoginBean> callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The callback is not used on this path; the activity gets the raw platform,
                // action and data map.
                activity.loginByOtherEx(media, action, data);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                callback.onFail("已取消授权");
            }
        });
    }
}
