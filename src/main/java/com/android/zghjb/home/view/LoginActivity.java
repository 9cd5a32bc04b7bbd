/*
 * Runs the login screen, which signs a user in either with a phone number and password or through
 * QQ, WeChat or Sina Weibo via ThirdPartyLoginHelper. The activity passes itself as the
 * ShowStatusCallBack, so the presenter's progress dialog, failure and success calls come back
 * here. Both paths build a plaintext from the post_sid resource plus credentials, AES-encrypt it
 * and send it with the request through UserCenterPresentImp. onSuccess reads the shared fields
 * pwd_md5 and isThirdPartyLogin to tell which path finished. It then caches the LoginBean under
 * "login" in ACache, posts a series of EventBus messages and closes the screen. login() relies on
 * mPresent, which only initNet creates.
 */
package com.android.zghjb.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.utils.ThirdPartyLoginHelper;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.usercenter.present.UserCenterPresentImp;
import com.android.zghjb.utils.BindEventBus;
import com.android.zghjb.utils.Loger;
import com.android.zghjb.viewutils.ProgressUtils;
import com.android.zghjb.viewutils.ToastUtils;
import vellavio.android.com.live.present.ShowStatusCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.GeneralSecurityException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.depends.utils.AESCrypt;
import vellavio.android.com.depends.utils.MD5Util;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;
import vellavio.android.com.live.utils.MessageEvent;

/**
 * Implements ShowStatusCallBack<LoginBean> so one instance serves as the callback for phone login,
 * third-party login and the social login helper.
 */
@BindEventBus
public class LoginActivity extends BaseActivity implements ShowStatusCallBack<LoginBean>{
    @BindView(R.id.edt_phone)
    EditText mEditPhone;
    @BindView(R.id.edt_password)
    EditText mEditPasswrod;
    @BindView(R.id.text_forget_password)
    TextView  mTVForgetPasswrod;
    @BindView(R.id.text_regist)
    TextView  mTVRegist;
    @BindView(R.id.text_login)
    TextView  mTVLogin;
    @BindView(R.id.tv_protocol_html)
    TextView  mTVProtocol;
    @BindView(R.id.tv_privacy_html)
    TextView  mTvPrivacy;
    @BindView(R.id.layout_login_qq)
    View      mLayoutLoginQQ;
    @BindView(R.id.layout_login_wx)
    View      mLayoutLoginWX;
    @BindView(R.id.layout_login_sina)
    View      mLayoutLoginSINA;
    @BindView(R.id.checkbox)
    CheckBox  mCheckBox;
    /**
     * Set true by the three social buttons and false just before phone login; onSuccess combines
     * it with pwd_md5 to pick its branch.
     */
    private  boolean                    isThirdPartyLogin = false;


    private UserCenterPresentImp mPresent;
    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected String initTitle() {
        return "登录";
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Holds the "intent_key_newsdetails" extra captured in initData before the base class
     * processes the intent.
     */
    private String mStringExtra;

    @Override
    protected void initData(Intent intent) {
        mStringExtra = intent.getStringExtra("intent_key_newsdetails");
        super.initData(intent);
    }

    @Override
    protected void initNet() {
        super.initNet();
        mPresent = new UserCenterPresentImp();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        SharedPreferencesUtil.newInstance(this,"file_name_sp");
        // The agreement checkbox state persists under "sp_key_isfirst_checkbox" in "file_name_sp";
        // the default false means a first launch starts unchecked.
        boolean isChecked=SharedPreferencesUtil.getBoolean("sp_key_isfirst_checkbox",false);
        mCheckBox.setChecked(isChecked);
        mCheckBox.setOnCheckedChangeListener((buttonView,checked)->{
            SharedPreferencesUtil.newInstance(this,"file_name_sp");
            SharedPreferencesUtil.saveBoolean("sp_key_isfirst_checkbox",checked);
        });

        mTVLogin.setOnClickListener(v -> {
            // No login request is made until the user agreement box is ticked; the toast explains
            // why.
            if(!mCheckBox.isChecked()){
                ToastUtils.showShort(this,getString(R.string.login_allow_user_ruler));
                return;
            }
            if(TextUtils.isEmpty(mEditPhone.getText().toString())||TextUtils.isEmpty(mEditPasswrod.getText().toString())){
                ToastUtils.showShort(LoginActivity.this,getString(R.string.END_PHONE_LENTH_ERROR_NO_INFO));
                return;
            }else if(mEditPhone.getText().toString().length()<6||mEditPasswrod.getText().toString().length()>15){
                ToastUtils.showShort(LoginActivity.this,getString(R.string.END_PHONE_LENTH_ERROR_INFO));
                return;
            }
            // Cleared so the flag reflects this attempt and not an earlier social-login tap.
            isThirdPartyLogin = false;
            login(mEditPhone.getText().toString(),mEditPasswrod.getText().toString());
        });
        mTVRegist.setOnClickListener(v -> {
            ActivityUtils.routeRegistActivity(this);
        });
        mTVProtocol.setOnClickListener(v -> {
            //协议
            ActivityUtils.routeLinkWebviewActivity(this,getWebUrl()+"/protocol.html");
        });
        mTvPrivacy.setOnClickListener(v -> {
            //隐私
            ActivityUtils.routeLinkWebviewActivity(this,getWebUrl()+"/privacy.html");
        });
        mTVForgetPasswrod.setOnClickListener(v -> {
            //忘记密码
            ActivityUtils.routeForgetPwdActivity(this);
        });
        mLayoutLoginQQ.setOnClickListener(v -> {
            //qq登录
            isThirdPartyLogin = true;
            ThirdPartyLoginHelper.getInstance().LoginQQ(this,this);
        });
        mLayoutLoginWX.setOnClickListener(v -> {
            //微信登录
            isThirdPartyLogin = true;
            ThirdPartyLoginHelper.getInstance().LoginWeChat(this,this);
        });
        mLayoutLoginSINA.setOnClickListener(v -> {
            //微博登录
            isThirdPartyLogin = true;
            ThirdPartyLoginHelper.getInstance().LoginSina(this,this);
        });
    }

    /**
     * MD5 of the last phone-login password, or null after loginByOtherEx; onSuccess stores it in
     * the bean for phone logins and treats an empty value as a sign of third-party login.
     */
    private String pwd_md5;
    private void login(String mobile, String pwd) {
        String unencrypted;
        pwd_md5= MD5Util.md5(pwd);
        // Parts are joined without separators: with sid S, mobile M and hash H the plaintext is
        // "SMH".
        unencrypted=getString(R.string.post_sid)+mobile+pwd_md5;
        String encrypted;
        try {
            // If encryption throws GeneralSecurityException, the request is still sent, with an
            // empty token.
            encrypted = AESCrypt.encrypt("AES_KEY_PLACEHOLDER", unencrypted);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            encrypted="";
        }
       // post_sid must be a numeric string, or Integer.parseInt throws NumberFormatException; the
       // password travels as the MD5 hash, never in clear.
       mPresent.login(Integer.parseInt(getString(R.string.post_sid)),mobile,pwd_md5,encrypted,0,this);

    }
    /**
     * Maps the platform to a type code (QQ 2, WeChat 3, Sina 1, anything else 0) and clears
     * pwd_md5 so onSuccess sees a third-party result. The "openid", "name" and "iconurl" values
     * come from the map; a missing key yields null, which string concatenation turns into "null"
     * in the plaintext.
     */
    public void loginByOtherEx(SHARE_MEDIA media, int action, Map<String, String> map) {
        pwd_md5 = null;
        int type=0;
        if(media == SHARE_MEDIA.QQ){
            type=2;
        }else if(media == SHARE_MEDIA.WEIXIN){
            type=3;
        }else if(media == SHARE_MEDIA.SINA){
            type=1;
        }
        String platformsId= ReadApplication.getInstance().getString(R.string.post_sid);
        String openId = map.get("openid");
        String nickName=map.get("name");
        String avater=map.get("iconurl");
        String unencrypted = platformsId+openId + nickName;
        String encrypted;
        try {
            encrypted = AESCrypt.encrypt("AES_KEY_PLACEHOLDER", unencrypted);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            encrypted = "";
        }
        // Uses its own new presenter instead of mPresent, so this path does not depend on initNet
        // having run.
        UserCenterPresentImp present = new UserCenterPresentImp();
        present.loginByOtherEx(Integer.parseInt(platformsId), openId, type, nickName, avater,encrypted,0, this);
    }

    @Override
    public void onSuccess(LoginBean loginBeanResult) {
        // Both conditions must hold; a phone login leaves pwd_md5 non-empty, so it reaches the
        // else branch even if the flag was left set.
        if (TextUtils.isEmpty(pwd_md5) && isThirdPartyLogin) {
            Loger.e("123", "--------------------------密码为空,是第三方登陆");
            ACache.get(this).put("login", LoginBean.toString(loginBeanResult));
            EventBus.getDefault().post(new MessageEvent.UpdateLoginMessage());
            EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());
            EventBus.getDefault().post(new MessageEvent.NotifyWebViewJsLoginSuccess());
            EventBus.getDefault().post(new MessageEvent.NotifyWebViewWriteCookie());
            EventBus.getDefault().post(new MessageEvent.NotifyMySubColumnsArticles());
            // The account's mobile number is read right after the user info refresh; an empty or
            // null mobile sends the user to the user info screen before closing.
            ReadApplication.getInstance().getUserInfo();
            String mobile = getAccountInfo().getMobile();
            if (mobile != null && !mobile.equals("")) {
                finish();
            } else {
                ActivityUtils.routeUserInfoActivity(this);
                finish();
            }
        } else {
            Loger.e("123", "--------------------------有密码,是手机号码登陆");
            // Only the phone branch saves the hashed password into the cached bean and posts
            // NotifyLoginAndPay.
            loginBeanResult.setMd5Pwd(pwd_md5);
            ACache.get(this).put("login", LoginBean.toString(loginBeanResult));

            EventBus.getDefault().post(new MessageEvent.UpdateLoginMessage());
            EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());
            EventBus.getDefault().post(new MessageEvent.NotifyWebViewJsLoginSuccess());
            EventBus.getDefault().post(new MessageEvent.NotifyWebViewWriteCookie());
            EventBus.getDefault().post(new MessageEvent.NotifyMySubColumnsArticles());
            EventBus.getDefault().post(new MessageEvent.NotifyLoginAndPay());
            finish();
        }
    }

    @Override
    public void onFail(String message) {
        // The server or presenter message is shown to the user unchanged.
        Loger.e("123","登录失败------------"+message);
        ToastUtils.showShort(this,message);
    }

    @Override
    public void showDialog(String message) {
        ProgressUtils.showProgressDialog(this,message);
    }

    @Override
    public void disMissDialog() {
        ProgressUtils.dismissProgressDialog();
    }

    /**
     * Runs on the main thread when another screen posts NotifyLogin. It fills both fields and
     * calls login directly, skipping the checkbox and length checks done by the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyLogin(MessageEvent.NotifyLogin notifyLogin) {
        Log.d("123","关闭登录页面------------");
        mEditPhone.setText(notifyLogin.getPhone());
        mEditPasswrod.setText(notifyLogin.getPwd());
        login(notifyLogin.getPhone(), notifyLogin.getPwd());
    }
}
