/*
 * A two-level column tree. The outer bean holds one column and a list of ColumnsBeanX groups, and
 * each group pairs a column with its own list of child columns.
 */
package com.android.zghjb.home.bean;

import java.util.List;

public class SunColumnBean {
    private ColumnBean column;
    private List<ColumnsBeanX> columns;

    public ColumnBean getColumn() {
        return column;
    }

    public void setColumn(ColumnBean column) {
        this.column = column;
    }

    public List<ColumnsBeanX> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnsBeanX> columns) {
        this.columns = columns;
    }


    /**
     * A nested group: one parent column and its child columns, which are plain ColumnBean entries
     * with no further nesting.
     */
    public static class ColumnsBeanX {
        private ColumnBean column;
        private List<ColumnBean> columns;

        public ColumnBean getColumn() {
            return column;
        }

        public void setColumn(ColumnBean column) {
            this.column = column;
        }

        public List<ColumnBean> getColumns() {
            return columns;
        }

        public void setColumns(List<ColumnBean> columns) {
            this.columns = columns;
        }
    }
}
