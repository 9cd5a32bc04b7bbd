package com.android.zghjb.workenum.bean;

import com.android.zghjb.base.BaseBean;

/**
 * The answer of media/follow and media/unFollow.
 */
public class WorkerNumBaseBean extends BaseBean {
}
