package com.android.zghjb.user.bean;

import com.android.zghjb.base.BaseBean;

/**
 * Answer to an SMS code request; holds only BaseBean's fields.
 */
public class GetSMSCode extends BaseBean {
}
