/*
 * Searches all articles by keyword: the editor action or the search text trims the input and, if
 * anything is left, replaces the result area with a new ResultFragment holding the keyword.
 * ResultFragment is a NewsListFragment whose requests go to searchAll.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.present.AllColumnPresentImp;

import java.util.List;

/**
 * 搜索：输入关键词，列出全站搜索（searchAll）的结果
 */
public class SearchActivity extends BaseActivity {
    private EditText mEditKeyword;

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected String initTitle() {
        return "搜索";
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEditKeyword = findViewById(R.id.edit_keyword);
        mEditKeyword.setOnEditorActionListener((v, actionId, event) -> {
            search();
            // Returning true marks every editor action as handled, so the keyboard action does
            // only the search.
            return true;
        });
        findViewById(R.id.text_search).setOnClickListener(v -> search());
    }

    private void search() {
        String keyword = mEditKeyword.getText().toString().trim();
        // Blank or all-space input does nothing and keeps the current results.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    }

    public static class ResultFragment extends NewsListFragment<AllColumnMessage> {
        private final AllColumnPresentImp mPresent = new AllColumnPresentImp();
        private String mKeyword;

        @Override
        protected void getBundle(Bundle bundle) {
            super.getBundle(bundle);
            // Reads the keyword that search put into the arguments.
            mKeyword = bundle.getString("keyword");
        }

        @Override
        protected void request(boolean isRefresh) {
            // A refresh starts at 0; load-more passes the number of rows shown, e.g. 20 after a
            // first page of 20.
            mPresent.searchAll(mKeyword, isRefresh ? 0 : mData.size(), isRefresh, this);
        }

        @Override
        protected List<Article> getRows(AllColumnMessage page) {
            return page.getList();
        }
    }
}
