/*
 * Routes an Article from a push message to its screen, using the same rules as the adapter click
 * listener but with the context and article passed in. Null inputs, environment and banner
 * entries, and fileID 0 all return without opening anything. type 2 opens the worker news screen,
 * and any other type is routed by articleType 0 to 4; other values open nothing.
 */
package com.android.zghjb.home.listener;

import android.content.Context;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.BannerArticleSpecial;
import com.android.zghjb.home.bean.BannerArticleVideo;
import com.android.zghjb.home.bean.EnvironArticle;
import com.android.zghjb.utils.Loger;

/**
 * <pre>
 *     @ Description: 推送信息点击响应类
 * </pre>
 */
public class PushMessageClick {

    public PushMessageClick() {
    }

    /**
     * 根据稿件信息跳转到对应页面
     */
    public void clickRoute(Context context,Article article) {
        // Both arguments are required; a missing one makes the call a silent no-op.
        if(context == null || article == null){
            return;
        }

        int fileID = article.getFileID();
        int articleType = article.getArticleType();
        int type = article.getType();

        // 环境号、视频专题轮播、专题轮播条目不在此处跳转
        if (article instanceof EnvironArticle){
            Loger.e("123", "-----EnvironArticle------跳转环境号");
            return;
        }
        if (article instanceof BannerArticleVideo){
            return;
        }
        if (article instanceof BannerArticleSpecial){
            return;
        }
        // An article without a fileID cannot be opened, so nothing happens.
        if(fileID == 0){
            return;
        }

        // type 2 takes priority, so its articleType is never consulted.
        if (type == 2){
            ActivityUtils.routeWorkerNumNewsDetailsActivity(context, article.getFileID());
            return;
        }

        /**
         * 按稿件类型跳转：0文字 1图片 2视频 3链接 4专题
         */
        switch (articleType) {
            case 0:
                ActivityUtils.routeNewsDetailsActivity(context, article);
                break;
            case 1:
                ActivityUtils.routeImageActivity(context, article);
                break;
            case 2:
                ActivityUtils.routeNewsDetailsActivity(context, article);
                break;
            // Link articles use the link details screen, as in the adapter click listener.
            case 3:
                ActivityUtils.routeNewsLinkDetailsActivity(context, article);
                break;
            case 4:
                ActivityUtils.routeSpecialActivity(context, article, false);
                break;
        }
    }
}
