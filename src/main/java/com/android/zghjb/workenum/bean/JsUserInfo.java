package com.android.zghjb.workenum.bean;

import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.usercenter.bean.LoginBean;

import vellavio.android.com.depends.utils.MD5Util;

/**
 * The logged-in user (none: id 0, no sign) as a page's JS refreshNotify() receives it.
 */
public class JsUserInfo extends NewsUserInfoBean {
    public JsUserInfo() {
        LoginBean user = ReadApplication.getInstance().getUserInfo();
        if (user != null) {
            setUserID(user.getUid());
            setUserIDSign(MD5Util.md5(user.getUid() + BaseActivity.SIGN_SALT));
        }
    }
}
