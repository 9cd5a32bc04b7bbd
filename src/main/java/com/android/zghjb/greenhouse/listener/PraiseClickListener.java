package com.android.zghjb.greenhouse.listener;

import com.android.zghjb.home.bean.Article;

public interface PraiseClickListener {
    void praiseClick(int position, Article item);
}
