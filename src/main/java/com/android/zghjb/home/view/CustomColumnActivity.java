/*
 * Hosts the column editor full screen: the fragment's close button finishes the activity, item
 * clicks do nothing here, and on destroy the fragment is asked to post the new order to the home
 * page.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;

/**
 * 频道编辑页：与首页侧滑栏相同的 CustomColumnFragment，离开时按新顺序重建首页频道
 */
public class CustomColumnActivity extends BaseActivity {
    private CustomColumnFragment mFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_fragment;
    }

    @Override
    protected String initTitle() {
        return "频道管理";
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mFragment = CustomColumnFragment.newInstance(new Bundle(), new CustomColumnFragment.onCloseDrawerLayoutlistener() {
            @Override
            public void closeDrawerLayout() {
                finish();
            }

            @Override
            public void clickItem(int position) {
            }
        });
        // replace, not add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the fragment still holds its list; it posts only if an
        // item was moved.
        mFragment.refreshHomeColumnData();
        super.onDestroy();
    }
}
