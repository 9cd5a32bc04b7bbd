/*
 * Logged-in account as returned at login: uid, mobile, nickname, avatar and the MD5 password,
 * written to JSON by the static toString.
 */
package com.android.zghjb.usercenter.bean;

import com.android.zghjb.base.BaseBean;
import com.google.gson.Gson;

/**
 * 登录用户，以 JSON 缓存在 ACache "login" 中。
 */
public class LoginBean extends BaseBean {
    private int uid;
    private String mobile;
    private String nickName;
    private String avatar;
    private String md5Pwd;

    /**
     * A fresh default Gson writes every non-null field, md5Pwd included; a null bean gives the
     * string null.
     */
    public static String toString(LoginBean bean) {
        return new Gson().toJson(bean);
    }

    public int getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMd5Pwd(String md5Pwd) {
        this.md5Pwd = md5Pwd;
    }
}
