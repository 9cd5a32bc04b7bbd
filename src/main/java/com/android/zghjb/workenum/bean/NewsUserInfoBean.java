package com.android.zghjb.workenum.bean;

/**
 * The logged-in user as a page's JS loginSuccess() receives it.
 */
public class NewsUserInfoBean {
    private int type;
    private int userID;
    private String userIDSign;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserIDSign(String userIDSign) {
        this.userIDSign = userIDSign;
    }
}
