/*
 * Reuses the registration screen's form and its input checks. Its submit sends the mobile, the
 * code and the MD5 of the new password in one forgetPassword request, with no separate code check
 * before it.
 */
package com.android.zghjb.usercenter.view;

import com.android.zghjb.usercenter.bean.ForgetPwd;
import com.android.zghjb.usercenter.present.UserCenterPresentImp;

import vellavio.android.com.depends.utils.MD5Util;

/**
 * 忘记密码：手机号、短信验证码、新密码；改好后由打开着的登录页用新密码登录。
 */
public class ForgetPwdActivity extends RegistActivity {

    @Override
    protected String initTitle() {
        return "忘记密码";
    }

    @Override
    protected void submit(String mobile, String code, String pwd) {
        mPresent.forgetPassword(sid(), mobile, code, MD5Util.md5(pwd), new UserCenterPresentImp.ToastCallback<ForgetPwd>(this) {
            @Override
            public void onSuccess(ForgetPwd bean) {
                // The plain password, not its hash, goes to login, so the login page receives what
                // the user typed.
                login(mobile, pwd);
            }
        });
    }
}
