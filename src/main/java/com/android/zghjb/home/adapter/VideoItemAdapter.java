/*
 * Binds each Article to a video card: a full-width cover image sized by a ratio, the title and the
 * publish time. The card and image sizes are set again on every bind, computed from the screen
 * through MultipleImageItemUtils.
 */
package com.android.zghjb.home.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zghjb.R;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.utils.DateUtils;
import com.android.zghjb.utils.MultipleImageItemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import vellavio.android.com.depends.utils.DisplayUtil;

/**
 * @Description: 视频条目适配器
 */
public class VideoItemAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    public VideoItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        RelativeLayout layoutItemVideo = helper.getView(R.id.layout_item_video);
        ImageView imageViewPic = helper.getView(R.id.image_content);
        // The ratio comes from a string resource parsed with Float.valueOf, so that resource must
        // hold a decimal number or binding throws.
        float videoRatio = Float.valueOf(getContext().getResources().getString(R.string.radio_2_4));
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        int itemWidth = MultipleImageItemUtils.getImageViewWidth((Activity) getContext(), 1, 30);
        // The image height is derived from the computed width and the ratio, so every cover keeps
        // the same proportions.
        int itemHeight = MultipleImageItemUtils.getImageViewHeight(itemWidth, videoRatio);
        imageViewPic.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        // The card matches the image width but wraps its height so the title and time fit below
        // the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 5dp on each side are converted to pixels for the current screen density.
        layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 5);
        layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 5);
        layoutItemVideo.setLayoutParams(layoutParams);
        // Glide loads pic1 as a bitmap and caches it on disk, showing the placeholder drawable
        // until the image arrives.
        Glide.with(getContext()).
                asBitmap().
                load(item.getPic1()).diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.new_list_nomal_item_image_big).
                into(imageViewPic);
        TextView textTitle = helper.getView(R.id.text_title);
        TextView textTime = helper.getView(R.id.text_time);
        textTitle.setText(item.getTitle());
        textTime.setText(DateUtils.format_normal(item.getPublishTime()));
    }
}
