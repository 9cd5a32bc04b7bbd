/*
 * An adapter item click listener that looks up the clicked Article in its own list and opens the
 * matching screen. getMessage copies the article and its fileID, articleType and type into fields,
 * and onItemClick then filters out banner and environment entries and articles with fileID 0. It
 * sends type 2 to the worker news screen and routes everything else by articleType.
 */
package com.android.zghjb.home.listener;

import android.view.View;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.BannerArticleSpecial;
import com.android.zghjb.home.bean.BannerArticleVideo;
import com.android.zghjb.home.bean.EnvironArticle;
import com.android.zghjb.utils.Loger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * <pre>
 *     @ Description: 系统自带条目点击监听
 * </pre>
 */
public class NewsAdapterClickListener implements OnItemClickListener {

    /**
     * The list passed in is stored as given; position must index it the same way the adapter
     * indexes its rows.
     */
    private ArrayList<Article> mData;
    private Article mArticle;

    /**
     * These fields are overwritten on each click and hold only the most recent item's values.
     */
    private int type;//从接口传出：type
    private int mArticleFileID;//从接口传出：fileID
    private int mArticleType;//从接口传出：articleType

    public NewsAdapterClickListener(ArrayList<Article> data) {
        mData = data;
    }

    /**
     * 获取从接口传出的数据
     *
     * @param position
     */
    private void getMessage(int position) {
        // On an empty or null list the fields keep their previous values; before any successful
        // lookup mArticleFileID stays 0, so the click stops at the fileID check.
        if (mData == null || mData.size() <= 0) {
            return;
        }
        mArticle = mData.get(position);
        mArticleFileID = mArticle.getFileID();
        mArticleType = mArticle.getArticleType();
        type = mArticle.getType();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        getMessage(position);

        // 环境号、视频专题轮播、专题轮播条目不在此处跳转
        if (mArticle instanceof EnvironArticle) {
            Loger.e("123", "-----EnvironArticle------跳转环境号");
            return;
        }
        if (mArticle instanceof BannerArticleVideo) {
            return;
        }
        if (mArticle instanceof BannerArticleSpecial) {
            return;
        }
        // fileID 0 marks an entry with no article to open.
        if (mArticleFileID == 0) {
            return;
        }

        // type 2 is checked before articleType, so such an item always opens the worker news
        // screen by fileID, whatever its articleType.
        if (type == 2) {
            ActivityUtils.routeWorkerNumNewsDetailsActivity(view.getContext(), mArticle.getFileID());
            return;
        }

        /**
         * 按稿件类型跳转：0文字 1图片 2视频 3链接 4专题
         */
        switch (mArticleType) {
            case 0:
                ActivityUtils.routeNewsDetailsActivity(view.getContext(), mArticle);
                break;
            case 1:
                ActivityUtils.routeImageActivity(view.getContext(), mArticle);
                break;
            case 2:
                ActivityUtils.routeNewsDetailsActivity(view.getContext(), mArticle);
                break;
            // Link articles go to the dedicated link details screen.
            case 3:
                ActivityUtils.routeNewsLinkDetailsActivity(view.getContext(), mArticle);
                break;
            case 4:
                ActivityUtils.routeSpecialActivity(view.getContext(), mArticle, false);
                break;
        }
    }
}
