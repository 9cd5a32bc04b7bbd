/*
 * A BaseBean subtype with no fields of its own.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;

public class EventBean extends BaseBean {
}
