/*
 * Opens the screen that matches an Article's articleType, with no other checks. onClick simply
 * passes its Activity on as a Context, and both methods use the article given to the constructor.
 */
package com.android.zghjb.home.listener;

import android.app.Activity;
import android.content.Context;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.home.bean.Article;

/**
 * <pre>
 *     @ Description: 不加任何前置条件的默认跳转方案
 * </pre>
 */
public class ArticleRouteListener {
    private Article mArticle;

    public ArticleRouteListener (Article article) {
        mArticle = article;
    }

    public void onClick(Activity activity){
        onClickContext(activity);
    }

    /**
     * There is no null check on the article, and any articleType outside 0 to 4 falls through the
     * switch and opens nothing.
     */
    public void onClickContext(Context context) {
        /**
         * 按稿件类型跳转：0文字 1图片 2视频 3链接 4专题
         */
        switch (mArticle.getArticleType()) {
            // Types 0, 2 and 3 all open the same news details screen here.
            case 0:
                ActivityUtils.routeNewsDetailsActivity(context, mArticle);
                break;
            case 1:
                ActivityUtils.routeImageActivity(context, mArticle);
                break;
            case 2:
                ActivityUtils.routeNewsDetailsActivity(context, mArticle);
                break;
            case 3:
                ActivityUtils.routeNewsDetailsActivity(context, mArticle);
                break;
            // A special article opens with false as the third argument, as in the other listeners.
            case 4:
                ActivityUtils.routeSpecialActivity(context, mArticle, false);
                break;
        }
    }
}
