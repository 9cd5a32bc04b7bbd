/*
 * Binds each Article of a horizontal strip to a row: its title text and its first picture.
 */
package com.android.zghjb.home.adapter;

import android.widget.ImageView;

import com.android.zghjb.R;
import com.android.zghjb.home.bean.Article;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 本地头条卡片中的横向条目：图片和标题
 */
public class LocalHeadlinesAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    public LocalHeadlinesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        helper.setText(R.id.text_title, item.getTitle());
        // Glide shows the placeholder while loading, skips the fade-in animation and keeps both
        // the source and the resized images in its disk cache.
        Glide.with(getContext())
                .load(item.getPic1())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.new_list_nomal_item_image_big)
                .into((ImageView) helper.getView(R.id.image_content));
    }
}
