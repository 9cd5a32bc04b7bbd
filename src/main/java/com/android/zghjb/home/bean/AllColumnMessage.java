/*
 * One parsed page of a column: its info and article rows; list may be null, which callers check.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;

import java.util.ArrayList;

/**
 * 栏目的一页稿件：栏目信息和稿件列表。
 */
public class AllColumnMessage extends BaseBean {
    private ColumnBean column;
    private ArrayList<Article> list;

    public ColumnBean getColumn() {
        return column;
    }

    public ArrayList<Article> getList() {
        return list;
    }
}
