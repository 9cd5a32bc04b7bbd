/*
 * Collects mobile, SMS code and password, checks them on submit, then runs the base flow. That
 * flow verifies the code with the server first and then registers with the MD5 of the password.
 * Each server call uses a ToastCallback bound to this activity, and only its onSuccess is
 * overridden here. Subclasses override submit and initTitle to reuse the same form. login hands
 * the plain credentials on through an EventBus event and closes the screen.
 */
package com.android.zghjb.usercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.user.bean.GetSMSCode;
import com.android.zghjb.usercenter.bean.CheckPhoneCode;
import com.android.zghjb.usercenter.bean.RegistBean;
import com.android.zghjb.usercenter.present.UserCenterPresentImp;
import com.android.zghjb.viewutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.depends.utils.MD5Util;
import vellavio.android.com.live.utils.MessageEvent;

/**
 * 注册：手机号、短信验证码、密码；注册成功后由打开着的登录页用这个帐号登录。
 */
public class RegistActivity extends BaseActivity {
    /**
     * Protected so that subclasses such as the password-reset screen send their own requests
     * through the same presenter.
     */
    protected final UserCenterPresentImp mPresent = new UserCenterPresentImp();
    private EditText mEditPhone;
    private EditText mEditCode;
    private EditText mEditPassword;

    @Override
    protected int getLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected String initTitle() {
        return "注册";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEditPhone = findViewById(R.id.edt_phone);
        mEditCode = findViewById(R.id.edt_code);
        mEditPassword = findViewById(R.id.edt_password);
        // getCode reads the phone field at tap time, so the code goes to whatever number is typed
        // at that moment.
        findViewById(R.id.text_get_code).setOnClickListener(v -> getCode());
        findViewById(R.id.text_submit).setOnClickListener(v -> {
            String mobile = mEditPhone.getText().toString();
            String code = mEditCode.getText().toString();
            String pwd = mEditPassword.getText().toString();
            // Empty fields are caught before the length test, so an empty form always gets the
            // no-info message.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(this, getString(R.string.END_PHONE_LENTH_ERROR_NO_INFO));
            } else if (mobile.length() < 6 || pwd.length() > 15) {
                ToastUtils.showShort(this, getString(R.string.END_PHONE_LENTH_ERROR_INFO));
            } else {
                submit(mobile, code, pwd);
            }
        });
    }

    private void getCode() {
        String mobile = mEditPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        mPresent.getSMSCode(mobile, new UserCenterPresentImp.ToastCallback<GetSMSCode>(this) {
            @Override
            public void onSuccess(GetSMSCode bean) {
                ToastUtils.showShort(RegistActivity.this, "验证码已发送");
            }
        });
    }

    /**
     * The two requests run in sequence: registerEx is sent only from inside the code check's
     * onSuccess, so a rejected code never reaches registration. The password is hashed only for
     * the request.
     */
    protected void submit(String mobile, String code, String pwd) {
        mPresent.checkPhoneCode(code, mobile, new UserCenterPresentImp.ToastCallback<CheckPhoneCode>(this) {
            @Override
            public void onSuccess(CheckPhoneCode checked) {
                mPresent.registerEx(sid(), mobile, code, MD5Util.md5(pwd), new UserCenterPresentImp.ToastCallback<RegistBean>(RegistActivity.this) {
                    @Override
                    public void onSuccess(RegistBean registered) {
                        login(mobile, pwd);
                    }
                });
            }
        });
    }

    /**
     * Reads the site id from the post_sid string resource; a value that is not an integer throws
     * NumberFormatException.
     */
    protected int sid() {
        return Integer.parseInt(getString(R.string.post_sid));
    }

    /** The open login page logs in with this account. */
    protected void login(String mobile, String pwd) {
        MessageEvent.NotifyLogin event = new MessageEvent.NotifyLogin();
        event.setPhone(mobile);
        event.setPwd(pwd);
        EventBus.getDefault().post(event);
        // finish follows the post directly, so the result reaches other screens only through the
        // event.
        finish();
    }
}
