/*
 * Binds each Article to a list row by setting its title and, when the row layout has a time view,
 * a timestamp formatted by DateUtils.setDate_MD_HM. Which Article time field is shown depends on
 * the activity the adapter is attached to.
 */
package com.android.zghjb.home.adapter;

import com.android.zghjb.R;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.user.view.CollectArticlesActivity;
import com.android.zghjb.user.view.MyCreatArticlesActivity;
import com.android.zghjb.usercenter.view.HistoryActivity;
import com.android.zghjb.usercenter.view.PushArticlesActivity;
import com.android.zghjb.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * @Description: 我的收藏中的文章、专题适配器
 */
public class UserArtilcesAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    public UserArtilcesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        helper.setText(R.id.text_title, item.getTitle());
        // getViewOrNull lets one adapter serve layouts that lack text_time; such rows show only
        // the title.
        if (helper.getViewOrNull(R.id.text_time) != null) {
            String format;
            // Each activity type maps to one field: favorite time, publish time, creation time or
            // push time.
            if (getContext() instanceof CollectArticlesActivity) {
                format = DateUtils.setDate_MD_HM(item.getFavoriteTime());
            } else if (getContext() instanceof MyCreatArticlesActivity) {
                format = DateUtils.setDate_MD_HM(item.getPublishTime());
            } else if (getContext() instanceof HistoryActivity) {
                format = DateUtils.setDate_MD_HM(item.getCreateTime());
            } else if (getContext() instanceof PushArticlesActivity) {
                format = DateUtils.setDate_MD_HM(item.getPushTime());
            } else {
                // Any other host falls back to the publish time, the same field
                // MyCreatArticlesActivity uses.
                format = DateUtils.setDate_MD_HM(item.getPublishTime());
            }
            helper.setText(R.id.text_time, format);
        }
    }
}
