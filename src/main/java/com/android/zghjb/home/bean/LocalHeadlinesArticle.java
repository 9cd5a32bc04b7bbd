/*
 * An Article that also carries a nested list of articles and reports multi-item type 10, which
 * lets a multi-type adapter choose its layout.
 */
package com.android.zghjb.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     @ Description: 本地头条（固化）
 * </pre>
 */
public class LocalHeadlinesArticle extends Article implements MultiItemEntity, Serializable {
    private List<Article> mArrayList;

    public LocalHeadlinesArticle() {
    }

    public List<Article> getArrayList() {
        return mArrayList;
    }

    public void setArrayList(List<Article> arrayList) {
        mArrayList = arrayList;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
