/*
 * Binds each banner page to an Article in the item_home_top_banner layout, putting its title into
 * text_title and its pic1 image into banner_image. Subclasses change only the layout.
 */
package com.android.zghjb.home.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.zghjb.R;
import com.android.zghjb.home.bean.Article;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * 特别关注卡片的轮播页：图片和标题
 */
public class SpecialBannerViewholder extends BaseBannerAdapter<Article> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_top_banner;
    }

    @Override
    protected void bindData(BaseViewHolder<Article> holder, Article data, int position, int pageSize) {
        TextView textTitle = holder.findViewById(R.id.text_title);
        textTitle.setText(data.getTitle());
        ImageView imageView = holder.findViewById(R.id.banner_image);
        // Caches both source and resized images on disk and skips the fade, showing the big list
        // placeholder until the picture arrives.
        Glide.with(holder.itemView.getContext()).load(data.getPic1())
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.new_list_nomal_item_image_big).into(imageView);
    }
}
