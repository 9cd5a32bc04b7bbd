// Stand-in for the sign-in part of the Umeng social SDK (com.umeng.socialize.UMShareAPI.getPlatformInfo); no
// registry here serves that SDK and no platform account is reached. A dialog stands in for the platform's
// authorisation page; on consent it answers with this device's user of that platform: an openid kept per
// platform, a name made from the platform and the openid, and no icon.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final SharedPreferences mAccounts;

    private UMShareAPI(Context context) {
        mAccounts = context.getSharedPreferences("umeng_socialize_accounts", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(platform + " 授权登录")
                .setMessage("允许使用你的 " + platform + " 帐号登录?")
                .setCancelable(false)
                .setPositiveButton("授权", (dialog, which) -> listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, getUser(platform)))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE))
                .show();
    }

    private Map<String, String> getUser(SHARE_MEDIA platform) {
        String openid = mAccounts.getString(platform.name(), null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            mAccounts.edit().putString(platform.name(), openid).apply();
        }
        Map<String, String> user = new HashMap<>();
        user.put("openid", openid);
        user.put("name", platform + "用户" + openid.substring(0, 6));
        user.put("iconurl", "");
        return user;
    }
}
