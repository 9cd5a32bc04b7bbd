/*
 * Holds a list of Article rows; unlike most beans here, it does not extend BaseBean.
 */
package com.android.zghjb.home.bean;

import java.util.ArrayList;

/**
 * 用户的稿件列表（收藏、我的稿件、阅读记录、推送）。
 */
public class MyCollectArticleBean {
    private ArrayList<Article> list;

    public ArrayList<Article> getList() {
        return list;
    }
}
