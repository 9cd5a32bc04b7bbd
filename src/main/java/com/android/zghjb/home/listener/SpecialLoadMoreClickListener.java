package com.android.zghjb.home.listener;

import com.android.zghjb.home.bean.Article_5;

public interface SpecialLoadMoreClickListener {
    /**
     * Receives the Article_5 entry and its position in the list.
     */
    void OnSpecialLoadMoreClickListener(Article_5 article, int position);

}
