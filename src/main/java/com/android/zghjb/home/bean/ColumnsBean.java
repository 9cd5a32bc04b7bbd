/*
 * A sub-column's id and name, read-only; it is Serializable like Article, so it can go into a
 * Bundle.
 */
package com.android.zghjb.home.bean;

import java.io.Serializable;

/**
 * 首页的一个子栏目（频道）。
 */
public class ColumnsBean implements Serializable {
    private int columnID;
    private String columnName;

    public int getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }
}
