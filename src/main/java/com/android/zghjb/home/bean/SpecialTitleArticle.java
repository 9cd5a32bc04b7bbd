package com.android.zghjb.home.bean;

/**
 * <pre>
 *     @ Description: 专题分组标题条目，标题为 columnName
 * </pre>
 */
public class SpecialTitleArticle extends Article {

    @Override
    public int getItemType() {
        return 13;
    }
}
