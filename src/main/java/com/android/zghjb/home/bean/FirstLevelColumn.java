/*
 * A first-level column's info together with its sub-columns, each a ColumnsBean; read-only.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;

import java.util.List;

/**
 * 一级栏目及其子栏目。
 */
public class FirstLevelColumn extends BaseBean {
    private ColumnBean column;
    private List<ColumnsBean> columns;

    public ColumnBean getColumn() {
        return column;
    }

    public List<ColumnsBean> getColumns() {
        return columns;
    }
}
