/*
 * An Article that holds a growing list of articles plus paging data (rowNum, lastFileid) and a
 * tag, and reports multi-item type 14. The list is created with the object, so getList never
 * returns null.
 */
package com.android.zghjb.home.bean;

import java.util.ArrayList;

/**
 * <pre>
 *     @ Description: 推荐多图数据实体类
 * </pre>
 */
public class SpecialLoadMoreArticle extends Article {
    public ArrayList<Article> articleList = new ArrayList<>();
    public int rowNum;//条目树形图展示数量
    public int lastFileid;
    public int intTag;//0推荐或专题1专题

    public ArrayList<Article> getList() {
        return articleList;
    }

    public void setList(ArrayList<Article> list) {
        // Appends to the existing list instead of replacing it, so two calls with three articles
        // each leave six; a null argument throws.
        articleList.addAll(list);
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getLastFileid() {
        return lastFileid;
    }

    public void setLastFileid(int lastFileid) {
        this.lastFileid = lastFileid;
    }

    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    @Override
    public int getItemType() {
        // Overrides Article's item type so a multi-type adapter can give this entry its own
        // layout.
        return 14;
    }
}
