package com.android.zghjb.usercenter.bean;

import com.android.zghjb.base.BaseBean;

/**
 * Answer to a user-info change; holds only BaseBean's fields.
 */
public class ChangeUserInfo extends BaseBean {
}
