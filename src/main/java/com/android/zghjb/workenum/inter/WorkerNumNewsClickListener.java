/*
 * Turns a tap on a we-media list row into opening that article's detail screen, looking the row up
 * by position. Only rows of item type 0 open anything; a tap on a row of any other type does
 * nothing.
 */
package com.android.zghjb.workenum.inter;

import android.app.Activity;
import android.view.View;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * Opens the tapped we-media article; the recommended-accounts card is not a row to open.
 */
public class WorkerNumNewsClickListener implements OnItemClickListener {
    private final List<MediaNewsListBean.ListBean> mData;
    private final Activity mActivity;

    public WorkerNumNewsClickListener(List<MediaNewsListBean.ListBean> data, Activity activity) {
        mData = data;
        mActivity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // mData must be the same list the adapter shows, or position picks the wrong row.
        MediaNewsListBean.ListBean item = mData.get(position);
        if (item.getItemType() == 0) {
            ActivityUtils.routeWorkerNumNewsDetailsActivity(mActivity, item.getArticleID());
        }
    }
}
