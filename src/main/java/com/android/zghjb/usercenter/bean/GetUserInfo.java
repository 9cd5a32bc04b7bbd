/*
 * User profile answer with nickname, mobile and avatar, filled from JSON by Gson; it has getters
 * only.
 */
package com.android.zghjb.usercenter.bean;

import com.android.zghjb.base.BaseBean;

public class GetUserInfo extends BaseBean {
    private String nickName;
    private String mobile;
    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
