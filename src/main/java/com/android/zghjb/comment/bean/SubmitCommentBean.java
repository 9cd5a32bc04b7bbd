package com.android.zghjb.comment.bean;

import com.android.zghjb.base.BaseBean;

public class SubmitCommentBean extends BaseBean {
}
