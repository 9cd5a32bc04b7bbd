/*
 * Shows the logged-in user's name and avatar, or a login prompt, and wires the entries to the
 * user's screens. The user row and the favourites, articles and history entries check for an
 * account when tapped, and open the login page instead when there is none. The push entry opens
 * its list without that check. Each screen gets its title through the intent_title extra. showUser
 * runs once when the view is built and again on every login-change event, so the header follows
 * logins and logouts.
 */
package com.android.zghjb.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.user.view.CollectArticlesActivity;
import com.android.zghjb.user.view.MyCreatArticlesActivity;
import com.android.zghjb.usercenter.view.HistoryActivity;
import com.android.zghjb.usercenter.view.PushArticlesActivity;
import com.android.zghjb.usercenter.view.UserInfoActivity;
import com.android.zghjb.utils.BindEventBus;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.live.utils.MessageEvent;

/**
 * 我的：未登录时是登录入口，登录后显示用户的昵称和头像（点开是用户信息）；下面是用户的四个稿件列表。
 */
@BindEventBus
public class UserCenterFragment extends BaseFragment {
    private ImageView mImageHead;
    private TextView mTextName;

    public static UserCenterFragment newInstance(Bundle bundle) {
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mImageHead = view.findViewById(R.id.image_head);
        mTextName = view.findViewById(R.id.text_name);
        // The user row passes a null title, so UserInfoActivity receives no intent_title value.
        entry(view.findViewById(R.id.layout_user), UserInfoActivity.class, null);
        entry(view.findViewById(R.id.text_collect), CollectArticlesActivity.class, "我的收藏");
        entry(view.findViewById(R.id.text_my_articles), MyCreatArticlesActivity.class, "我的稿件");
        entry(view.findViewById(R.id.text_history), HistoryActivity.class, "阅读历史");
        view.findViewById(R.id.text_push).setOnClickListener(v ->
                startActivity(new Intent(mActivity, PushArticlesActivity.class).putExtra("intent_title", "推送消息")));
        showUser();
    }

    /** Opens the user's screen, or the login page when no one is logged in. */
    private void entry(View view, Class<?> screen, String title) {
        // The account is read on each tap, not when the listener is set, so a login made after the
        // view was built is seen.
        view.setOnClickListener(v -> {
            if (getAccountInfo() == null) {
                ActivityUtils.routeLoginActivity(mActivity);
            } else {
                startActivity(new Intent(mActivity, screen).putExtra("intent_title", title));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(MessageEvent.UpdateLoginMessage event) {
        showUser();
    }

    private void showUser() {
        LoginBean user = getAccountInfo();
        if (user == null) {
            mTextName.setText("登录 / 注册");
            mImageHead.setImageResource(R.drawable.ic_user_head);
        } else {
            // A user without a nickname is shown by mobile number.
            mTextName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getMobile() : user.getNickName());
            // Glide tied to the fragment stops the load when the fragment is destroyed.
            Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.ic_user_head).into(mImageHead);
        }
    }
}
