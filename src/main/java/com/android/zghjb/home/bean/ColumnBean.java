/*
 * Column info from responses; topCount is the one field with a setter, so callers may override the
 * server's value.
 */
package com.android.zghjb.home.bean;

/**
 * 栏目信息；topCount 为列表顶部轮播的稿件数。
 */
public class ColumnBean {
    private int columnID;
    private String columnName;
    private int topCount;

    public int getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }
}
