package com.android.zghjb.greenhouse.bean;

import com.android.zghjb.base.BaseBean;

/**
 * 保存稿件的结果：新稿件的 id。
 */
public class SaveAppArticleBean extends BaseBean {
    private int articleID;

    public int getArticleID() {
        return articleID;
    }
}
