/*
 * A feed row with its own row type 10, outside Article's 0 to 4, carrying a raw list set by
 * whoever builds it.
 */
package com.android.zghjb.home.bean;

import java.util.List;

/**
 * <pre>
 *     @ Description: 城市环境信息卡片
 * </pre>
 */
public class EnvironArticle extends Article {
    private List mArrayList;

    public void setArrayList(List arrayList) {
        mArrayList = arrayList;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
