/*
 * Shows the article list of one column: the cid from the intent extra intent_cid, or 0 when it is
 * absent, is passed to a new ArticleListFragment.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;

/**
 * 单个栏目的文章列表页（extras: intent_cid）
 */
public class ColumnsActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_fragment;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already added, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_cid", getIntent().getIntExtra("intent_cid", 0));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout, ArticleListFragment.newInstance(bundle))
                    .commit();
        }
    }
}
