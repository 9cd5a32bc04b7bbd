package com.android.zghjb.user.bean;

import com.android.zghjb.base.BaseBean;

/**
 * Declares no fields of its own beyond those of BaseBean.
 */
public class MyCommentBean extends BaseBean {
}
