/*
 * Binds photo cells that each have a close button; a cell whose PhotoBean has no image URL acts as
 * an add tile instead. A tap on the close button reports the bound position through
 * ClickCloseListener.
 */
package com.android.zghjb.greenhouse.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.zghjb.R;
import com.android.zghjb.greenhouse.bean.PhotoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import vellavio.android.com.depends.utils.DisplayUtil;

public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {


    /**
     * Set in the constructor; each close tap calls it.
     */
    public ClickCloseListener mListener;

    public PhotoAdapter(int layoutResId, ClickCloseListener clickCloseListener) {
        super(layoutResId);
        mListener = clickCloseListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        View mClose = helper.getView(R.id.layout_close);
        ImageView mImage = helper.getView(R.id.image_photo);
        final int position = helper.getLayoutPosition();


        // A URL shows the photo edge to edge with its close button. Padding is reset to 0 because
        // a reused cell may still carry the add tile's padding.
        if (!TextUtils.isEmpty(item.getImageurl())) {
            mImage.setPadding(0, 0, 0, 0);
            Glide.with(getContext())
                    .load(item.getImageurl())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.new_list_nomal_item_image_big)
                    .into(mImage);
            mClose.setVisibility(View.VISIBLE);
        } else {
            // 80 dp on every side shrinks the add icon inside the cell.
            int padding = DisplayUtil.dip2px(getContext(), 80);
            mImage.setPadding(padding, padding, padding, padding);

            Glide.with(getContext())
                    .load(R.drawable.icon_add)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.new_list_nomal_item_image_big)
                    .into(mImage);
            mClose.setVisibility(View.GONE);
        }
        // Set in both cases, but a GONE close button receives no taps, so only photo cells report
        // a position.
        mClose.setOnClickListener(v -> mListener.click(position));


    }

    /**
     * Receives the adapter position of the cell whose close button was tapped.
     */
    public interface ClickCloseListener {
        void click(int position);
    }
}
