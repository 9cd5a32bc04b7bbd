/*
 * An Article that also carries a nested list of articles and reports multi-item type 11, which
 * lets a multi-type adapter choose its layout.
 */
package com.android.zghjb.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     @ Description: 轮播图一，投影视图，加载视频
 * </pre>
 */
public class BannerArticleVideo extends Article implements MultiItemEntity, Serializable {
    private List<Article> mArrayList;

    public BannerArticleVideo() {
    }

    public List<Article> getArrayList() {
        return mArrayList;
    }

    public void setArrayList(List<Article> arrayList) {
        mArrayList = arrayList;
    }

    @Override
    public int getItemType() {
        return 11;
    }
}
