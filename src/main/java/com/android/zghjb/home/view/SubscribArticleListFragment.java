/*
 * Lists the articles of the columns the logged-in user subscribes to, paging through
 * NewsListFragment with this fragment as the request callback. Without an account the list is
 * emptied and the empty text becomes a tap target for login. Each page goes to AllColumnPresentImp
 * with the uid, a row offset and the last loaded fileID. After the base has handled a page, one
 * the server flags as not found shows a no-subscription message. Either subscription event,
 * delivered on the main thread, reloads from the first page.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.MySubArticlesBean;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.utils.BindEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import vellavio.android.com.live.utils.MessageEvent;

/**
 * 订阅频道：登录用户所订阅栏目的文章；未登录时点提示文字去登录
 */
@BindEventBus
public class SubscribArticleListFragment extends NewsListFragment<MySubArticlesBean> {
    private final AllColumnPresentImp mPresent = new AllColumnPresentImp();

    public static SubscribArticleListFragment newInstance(Bundle bundle) {
        SubscribArticleListFragment fragment = new SubscribArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void request(boolean isRefresh) {
        LoginBean account = getAccountInfo();
        if (account == null) {
            over();
            mData.clear();
            mNewsAdapter.notifyDataSetChanged();
            mEmptyText.setText("登录后查看订阅内容");
            mEmptyText.setOnClickListener(v -> ActivityUtils.routeLoginActivity(mActivity));
            return;
        }
        // Drops the login tap left over from a logged-out request, so the empty text does nothing
        // once an account exists.
        mEmptyText.setOnClickListener(null);
        // A refresh or an empty list starts from fileID 0; otherwise the last row's fileID marks
        // the position, e.g. with 20 rows loaded the offset is 20 and the id is that of row 20.
        int lastFileID = isRefresh || mData.isEmpty() ? 0 : mData.get(mData.size() - 1).getFileID();
        mPresent.getMySubScribArticles(account.getUid(), isRefresh ? 0 : mData.size(), lastFileID, isRefresh, this);
    }

    @Override
    protected List<Article> getRows(MySubArticlesBean page) {
        return page.getList();
    }

    @Override
    public void onSuccess(MySubArticlesBean page) {
        super.onSuccess(page);
        if (page.isNotFind()) {
            showEmptyText("该栏目下没有订阅");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadMySubArticles(MessageEvent.NotifyMySubColumnsArticles event) {
        request(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadMySubArticles(MessageEvent.NotifyMySubColumnStatus event) {
        request(true);
    }
}
