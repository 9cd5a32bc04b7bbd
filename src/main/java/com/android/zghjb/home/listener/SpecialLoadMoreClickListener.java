package com.android.zghjb.home.listener;

import com.android.zghjb.home.bean.SpecialLoadMoreArticle;

public interface SpecialLoadMoreClickListener {
    /**
     * Receives the SpecialLoadMoreArticle entry and its position in the list.
     */
    void OnSpecialLoadMoreClickListener(SpecialLoadMoreArticle article, int position);

}
