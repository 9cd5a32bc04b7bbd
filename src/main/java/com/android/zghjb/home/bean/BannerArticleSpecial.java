/*
 * An Article that also carries a nested list of articles and reports multi-item type 12, so a
 * multi-type adapter can pick its layout.
 */
package com.android.zghjb.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     @ Description: 轮播图二，投影视图最多三张图，并最多显示两张图
 * </pre>
 */
public class BannerArticleSpecial extends Article implements MultiItemEntity, Serializable {
    private List<Article> mArrayList;

    public BannerArticleSpecial() {
    }

    public List<Article> getArrayList() {
        return mArrayList;
    }

    public void setArrayList(List<Article> arrayList) {
        mArrayList = arrayList;
    }

    @Override
    public int getItemType() {
        // This fixed value is the adapter's view type key; it must differ from the sibling types
        // 10, 11 and 14.
        return 12;
    }
}
