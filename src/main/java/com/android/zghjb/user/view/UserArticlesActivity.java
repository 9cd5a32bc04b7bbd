/*
 * Hosts a paged article list whose pages come from the subclass's request method, given the number
 * of rows already loaded. The nested ListFragment is added to the framelayout once. It calls back
 * into its host activity for each page, so it works only inside a UserArticlesActivity.
 */
package com.android.zghjb.user.view;

import android.os.Bundle;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.MyCollectArticleBean;
import com.android.zghjb.home.view.NewsListFragment;
import com.android.zghjb.usercenter.present.UserCenterPresentImp;

import java.util.List;

import vellavio.android.com.live.present.RequestCallback;

/**
 * A paged list of the user's articles (title from extra "intent_title"); a screen gives only its
 * request. The adapter tells the screens apart by their class.
 */
public abstract class UserArticlesActivity extends BaseActivity {
    protected final UserCenterPresentImp mPresent = new UserCenterPresentImp();

    /** Requests the page after the first rowNumber rows. */
    protected abstract void request(int rowNumber, RequestCallback<MyCollectArticleBean> callback);

    @Override
    protected int getLayout() {
        return R.layout.activity_fragment;
    }

    @Override
    protected String initTitle() {
        return getIntent().getStringExtra("intent_title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getAccountInfo();
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new ListFragment()).commit();
        }
    }

    /**
     * Public and static so the framework can re-create it without an enclosing instance.
     */
    public static class ListFragment extends NewsListFragment<MyCollectArticleBean> {

        /**
         * A refresh asks from row 0 and answers to this fragment's own callback methods. A
         * load-more asks after the loaded rows, e.g. 20, and appends through loadMore, or reports
         * through loadMoreFail.
         */
        @Override
        protected void request(boolean isRefresh) {
            ((UserArticlesActivity) mActivity).request(isRefresh ? 0 : mData.size(), isRefresh ? this : new RequestCallback<MyCollectArticleBean>() {
                @Override
                public void onSuccess(MyCollectArticleBean page) {
                    loadMore(page);
                }

                @Override
                public void onFail(String error) {
                    loadMoreFail(error);
                }
            });
        }

        @Override
        protected List<Article> getRows(MyCollectArticleBean page) {
            return page.getList();
        }
    }
}
