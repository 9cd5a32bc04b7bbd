package com.android.zghjb;

import android.content.Context;

import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.usercenter.bean.LoginBean;

import org.robolectric.RuntimeEnvironment;

import vellavio.android.com.depends.utils.AESCrypt;
import vellavio.android.com.depends.utils.MD5Util;

/** Logs a user in the way LoginActivity stores it: the stub server's loginEx answer as JSON in ACache "login". */
public final class TestLogin {
    private TestLogin() {
    }

    /** The seed user uid 1. */
    public static LoginBean login() throws Exception {
        return login("13800000001", "123456");
    }

    public static LoginBean login(String mobile, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String sid = app.getString(R.string.post_sid), md5 = MD5Util.md5(password);
        LoginBean user = HttpService.getInstance().getApiService().login(Integer.parseInt(sid), mobile, md5,
                AESCrypt.encrypt("AES_KEY_PLACEHOLDER", sid + mobile + md5)).blockingFirst();
        user.setMd5Pwd(md5);
        ACache.get(app).put("login", LoginBean.toString(user));
        return user;
    }
}
