/*
 * Loads the user's profile into the form and saves the edited nickname and mobile. initNet
 * requests getUserBaseInfo for mUid and fills name, phone and avatar. save sends both fields to
 * modifyUserInfo. On success it updates the cached login record, posts UpdateLoginMessage on
 * EventBus and closes the screen.
 */
package com.android.zghjb.usercenter.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.usercenter.bean.ChangeUserInfo;
import com.android.zghjb.usercenter.bean.GetUserInfo;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.usercenter.present.UserCenterPresentImp;
import com.android.zghjb.viewutils.ToastUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.live.utils.MessageEvent;

/**
 * 用户信息：显示 getUserBaseInfo，修改昵称和手机号（第三方登录没有手机号时在这里绑定）。
 */
public class UserInfoActivity extends BaseActivity {
    private final UserCenterPresentImp mPresent = new UserCenterPresentImp();
    private ImageView mImageHead;
    private EditText mEditName;
    private EditText mEditPhone;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected String initTitle() {
        return "个人信息";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mImageHead = findViewById(R.id.image_head);
        mEditName = findViewById(R.id.edt_name);
        mEditPhone = findViewById(R.id.edt_phone);
        findViewById(R.id.text_submit).setOnClickListener(v -> save());
    }

    @Override
    protected void initNet() {
        super.initNet();
        getAccountInfo();
        mPresent.getUserBaseInfo(mUid, new UserCenterPresentImp.ToastCallback<GetUserInfo>(this) {
            @Override
            public void onSuccess(GetUserInfo info) {
                mEditName.setText(info.getNickName());
                mEditPhone.setText(info.getMobile());
                // Glide shows ic_user_head until the avatar has loaded, and keeps it if the load
                // fails.
                Glide.with(UserInfoActivity.this).load(info.getAvatar()).placeholder(R.drawable.ic_user_head).into(mImageHead);
            }
        });
    }

    private void save() {
        String name = mEditName.getText().toString();
        String mobile = mEditPhone.getText().toString();
        // The account record is read when the button is tapped, and that same object is changed in
        // the callback.
        LoginBean user = getAccountInfo();
        // Both fields are sent as typed, with no empty or length checks. The local copy changes
        // only after the server accepts the change.
        mPresent.modifyUserInfo(mUid, mUserdesign, name, mobile, new UserCenterPresentImp.ToastCallback<ChangeUserInfo>(this) {
            @Override
            public void onSuccess(ChangeUserInfo changed) {
                user.setNickName(name);
                user.setMobile(mobile);
                // Rewrites the "login" cache entry with the changed record, so the next read of
                // the stored account sees the new name and mobile.
                ACache.get(UserInfoActivity.this).put("login", LoginBean.toString(user));
                EventBus.getDefault().post(new MessageEvent.UpdateLoginMessage());
                ToastUtils.showShort(UserInfoActivity.this, "保存成功");
                finish();
            }
        });
    }
}
