/*
 * Binds one Article into a page of the home-page top banner: the bannerview library inflates the
 * layout from getLayoutId and passes that view to onBind, which sets the title, rounds the content
 * frame and the image, and loads the article's first picture with Glide, showing a placeholder
 * until it arrives.
 */
package com.android.vellavio.home.viewholder;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vellavio.R;
import com.android.vellavio.home.bean.Article;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.provider.ViewStyleSetter;

public class HomeTopBannerViewholder implements ViewHolder<Article> {

    @Override
    public void onBind(View view, Article data, int position, int size) {
        FrameLayout layout = view.findViewById(R.id.layout_content);
        TextView title = view.findViewById(R.id.text_title);
        title.setText(data.getTitle());
        ImageView imageView = view.findViewById(R.id.banner_image);
        setRoundCorner(30, layout);
        setRoundCorner(30, imageView);
        //加载图片
        Glide.with(view.getContext()).load(data.getPic1())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.new_list_nomal_item_image_big)
                .into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_top_banner;
    }

    public void setRoundCorner(int radius, View view) {
        // Rounded-rect clipping is only applied from Lollipop up; on older versions both views
        // keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ViewStyleSetter(view).setRoundRect(radius);
        }
    }
}
