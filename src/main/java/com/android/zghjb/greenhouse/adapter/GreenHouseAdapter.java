/*
 * Binds Article rows in one of two layouts chosen by the type passed at construction. Type 0 shows
 * a single picture with the title and column name. Any other type shows up to three pictures, an
 * author avatar, the title, creator, publish time, praise count and a like button. Image sizes are
 * computed once in the constructor and reused for every row. Likes go to the PraiseClickListener
 * with the row's position and article, and item clicks go to a NewsAdapterClickListener built in
 * setData.
 */
package com.android.zghjb.greenhouse.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.zghjb.R;
import com.android.zghjb.greenhouse.listener.PraiseClickListener;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.listener.NewsAdapterClickListener;
import com.android.zghjb.utils.DateUtils;
import com.android.zghjb.utils.MultipleImageItemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import vellavio.android.com.depends.utils.DisplayUtil;

public class GreenHouseAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    private ArrayList<Article> mData;
    /**
     * Used only by type 0 rows.
     */
    private final LinearLayout.LayoutParams mSingleImageParams;
    /**
     * 0 selects the single-image layout; any other value selects the multi-image one.
     */
    private int mType = 0;
    private final LinearLayout.LayoutParams mMultiImageParams;
    /**
     * Called only from multi-image rows, so it must be non-null when the type is not 0.
     */
    private PraiseClickListener mListener;

    public GreenHouseAdapter(Activity activity, int layoutResId, int type, PraiseClickListener listener) {
        super(layoutResId);
        // A ratio of 1 ties the height to the width for mSingleImageParams.
        int singleImageWidth = MultipleImageItemUtils.getImageViewWidth(activity, 2, 20);
        int singleImageHeight = MultipleImageItemUtils.getImageViewHeight(singleImageWidth, 1f);
        mSingleImageParams = new LinearLayout.LayoutParams(singleImageWidth, singleImageHeight);
        int multiImageWidth = MultipleImageItemUtils.getImageViewWidth(activity, 3, 30);
        String normalHeightRatio = activity.getResources().getString(R.string.leftImageShowNormalRatio);
        // The ratio comes from a string resource; Float.valueOf throws NumberFormatException if
        // that string is not a number, which fails construction.
        int multiImageHeight = MultipleImageItemUtils.getImageViewHeight(multiImageWidth, Float.valueOf(normalHeightRatio));
        mMultiImageParams = new LinearLayout.LayoutParams(multiImageWidth, multiImageHeight);
        mType = type;
        mListener = listener;
    }

    /**
     * Stores the list and builds the item click listener from it; the rows themselves are bound
     * from the Article that the base adapter passes to convert.
     */
    public void setData(ArrayList<Article> data) {
        mData = data;
        setOnItemClickListener(new NewsAdapterClickListener(data));
    }


    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        // Captured when the row is bound, so the like button reports the position from this
        // binding.
        final int position = helper.getLayoutPosition();
        if (mType == 0) {
            String pic1 = item.getPic1();
            ImageView img1 = helper.getView(R.id.image_1);
            img1.setLayoutParams(mSingleImageParams);
            // Uses full disk caching and no animation; the placeholder shows until the bitmap
            // loads.
            Glide.with(getContext())
                    .asBitmap()
                    .load(pic1)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.new_list_nomal_item_image_big)
                    .into(img1);

            helper.setText(R.id.text_title, item.getTitle())
                    .setText(R.id.text_name, item.getColumnName());

        } else {

            String pic1 = item.getPic1();
            String pic2 = item.getPic2();
            String pic3 = item.getPic3();
            ImageView img1 = helper.getView(R.id.image_1);
            ImageView img2 = helper.getView(R.id.image_2);
            ImageView img3 = helper.getView(R.id.image_3);
            // Both layout params are shared by every row, so this margin applies to all views
            // using mMultiImageParams.
            mMultiImageParams.rightMargin = DisplayUtil.dip2px(getContext(), 5);
            // An empty or null URL hides its slot with GONE, so the remaining pictures close up. A
            // non-empty URL must set VISIBLE again because rows are reused.
            if (TextUtils.isEmpty(pic1)) {
                img1.setVisibility(View.GONE);
            } else {
                img1.setVisibility(View.VISIBLE);
                img1.setLayoutParams(mMultiImageParams);
                Glide.with(getContext())
                        .asBitmap()
                        .load(pic1)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.new_list_nomal_item_image_big)
                        .into(img1);
            }
            if (TextUtils.isEmpty(pic2)) {
                img2.setVisibility(View.GONE);
            } else {
                img2.setVisibility(View.VISIBLE);
                img2.setLayoutParams(mMultiImageParams);
                Glide.with(getContext())
                        .asBitmap()
                        .load(pic2)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.new_list_nomal_item_image_big)
                        .into(img2);
            }
            if (TextUtils.isEmpty(pic3)) {
                img3.setVisibility(View.GONE);

            } else {
                img3.setVisibility(View.VISIBLE);
                img3.setLayoutParams(mMultiImageParams);
                Glide.with(getContext())
                        .asBitmap()
                        .load(pic3)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.new_list_nomal_item_image_big)
                        .into(img3);
            }
            ImageView mHead = helper.getView(R.id.image);
            // The avatar URL is built from the author id, so Glide caches each author's picture
            // under its own URL.
            Glide.with(getContext())
                    .asBitmap()
                    .load("http://api.newspaper.example/api/userFace?uid=" + item.getAuthorID())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_user_head)
                    .into(mHead);
            // Appending an empty string turns the praise count into text for setText.
            helper.setText(R.id.text_title, item.getTitle())
                    .setText(R.id.text_name, item.getCreateUser())
                    .setText(R.id.text_time, DateUtils.format_normal(item.getPublishTime()))
                    .setText(R.id.text_likenum, item.getCountPraise() + "");
            // The listener is set again on every bind, replacing the one from the article this
            // reused row showed before.
            helper.getView(R.id.layout_like).setOnClickListener(v -> {
                mListener.praiseClick(position, item);
            });
        }
    }

}
