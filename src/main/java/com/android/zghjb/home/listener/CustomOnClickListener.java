/*
 * A view click listener bound to one Article that routes by articleType. Image articles open only
 * when all three picture URLs are present. The picture URLs are read once in the constructor,
 * while the article type is read from the article on every click.
 */
package com.android.zghjb.home.listener;

import android.text.TextUtils;
import android.view.View;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.utils.Loger;

/**
 * <pre>
 *     @ Description: 自构造条目点击监听
 * </pre>
 */
public class CustomOnClickListener implements View.OnClickListener {
    private Article mArticle;

    private int mArticleType;//从接口传出：articleType
    private String mArticleUrl;//从接口传出：articleUrl
    private String mVideoUrl;//从接口传出：videoUrl
    private int mColumnID;//从接口传出：columnID
    private String mColumnName;//从接口传出：columnName
    private String pic1;//从接口传出：pic1
    private String pic2;//从接口传出：pic2
    private String pic3;//从接口传出：pic3

    /**
     * The picture values are captured here, so if the article's pictures are replaced later the
     * listener still checks the old ones.
     */
    public CustomOnClickListener(Article article) {
        mArticle = article;
        pic1 = article.getPic1();
        pic2 = article.getPic2();
        pic3 = article.getPic3();
    }

    @Override
    public void onClick(View v) {
        /**
         * 按稿件类型跳转：0文字 1图片 2视频 3链接 4专题
         */
        switch (mArticle.getArticleType()) {
            // Text articles log a marker line before opening the details screen.
            case 0:
                Loger.e("123", "--------跳转普通稿件---------");
                ActivityUtils.routeNewsDetailsActivity(v.getContext(), mArticle);
                break;
            case 1:
                // An image article with fewer than three non-empty pictures, for example pic1 and
                // pic2 only, makes the click do nothing.
                if (TextUtils.isEmpty(pic1)) {
                    return;
                }
                if (TextUtils.isEmpty(pic2)) {
                    return;
                }
                if (TextUtils.isEmpty(pic3)) {
                    return;
                }
                ActivityUtils.routeImageActivity(v.getContext(), mArticle);
                break;
            case 2:
                ActivityUtils.routeNewsDetailsActivity(v.getContext(), mArticle);
                break;
            // Link articles open the normal news details screen here, not the link details screen
            // that the other listeners use.
            case 3:
                ActivityUtils.routeNewsDetailsActivity(v.getContext(), mArticle);
                break;
            case 4:
                ActivityUtils.routeSpecialActivity(v.getContext(), mArticle, false);
                break;
        }
    }

}
