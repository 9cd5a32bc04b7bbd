package com.android.zghjb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.zghjb.ReadApplication;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.utils.BindEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.depends.utils.MD5Util;

/**
 * Base of the app's fragments. The view is inflated from getLayoutID() and bound; then getBundle
 * gets the arguments, and initView, initData and initNet run. A class carrying {@link BindEventBus}
 * is registered with EventBus while its view lives.
 */
public abstract class BaseFragment extends Fragment {
    /** Rows of a full page: fewer rows mean the list has no more. */
    private static final int PAGE_SIZE = 20;

    protected Activity mActivity;
    /** The logged-in user's id and sign, refreshed by {@link #getAccountInfo()}. */
    protected int mUid;
    protected String mUserdesign;
    private Unbinder mUnbinder;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            getBundle(getArguments());
        }
        initView(view);
        initData();
        initNet();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public abstract int getLayoutID();

    protected void getBundle(Bundle bundle) {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initNet() {
    }

    public AppConfig getConfigInfo() {
        return BaseActivity.getConfigInfo(mActivity);
    }

    /** The logged-in user, or null; sets mUid and mUserdesign to that user's. */
    public LoginBean getAccountInfo() {
        LoginBean bean = ReadApplication.getInstance().getUserInfo();
        mUid = bean == null ? 0 : bean.getUid();
        mUserdesign = bean == null ? null : MD5Util.md5(mUid + BaseActivity.SIGN_SALT);
        return bean;
    }

    protected void setRefreshAndLoadMoreListener(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(layout -> refreshListener(refreshLayout));
        refreshLayout.setOnLoadMoreListener(layout -> loadMoreListener(refreshLayout));
    }

    protected void refreshListener(SmartRefreshLayout refreshLayout) {
    }

    protected void loadMoreListener(SmartRefreshLayout refreshLayout) {
    }

    /** Ends a running refresh or load-more. */
    protected void over() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    protected void setLoadMoreEnable(List<?> data) {
        setLoadMoreEnable(data, PAGE_SIZE);
    }

    /** Load-more stays on while the list holds at least a page of pageSize rows. */
    protected void setLoadMoreEnable(List<?> data, int pageSize) {
        mRefreshLayout.setEnableLoadMore(data.size() >= pageSize);
    }

    /**
     * The same for a page of PAGE_SIZE, in a list that also holds `inserted` rows of other columns
     * and lacks the `removed` articles shown elsewhere (the top banner).
     */
    protected void setLoadMoreEnable(List<?> data, int inserted, int removed) {
        setLoadMoreEnable(data, PAGE_SIZE + inserted - removed);
    }
}
