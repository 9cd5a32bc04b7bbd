/*
 * Items that are WeMediaRecommendBean get the recommendation card, with one inflated account view
 * per media; every other item is bound as an article row. Both paths use bindMedia for the name,
 * the avatar and the tap that opens the media's page. Follow taps are not handled here: they go to
 * the ClickAddFollowListener. The layout is chosen by getItemType, while convert chooses its
 * branch by class, so a recommendation item must also carry type 1.
 */
package com.android.zghjb.workenum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zghjb.R;
import com.android.zghjb.workenum.bean.MediaListBean;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.android.zghjb.workenum.bean.WeMediaRecommendBean;
import com.android.zghjb.workenum.inter.ClickAddFollowListener;
import com.android.zghjb.workenum.view.MediaDetailsActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * We-media article rows (type 0) and the recommended-accounts card (type 1) with follow buttons.
 */
public class MediaNewsListAdapter extends BaseMultiItemQuickAdapter<MediaNewsListBean.ListBean, BaseViewHolder> {
    private final Activity mActivity;
    private final ClickAddFollowListener mListener;
    /**
     * Stays 0 until setMediaID is called, so by default every row shows the media name and avatar.
     */
    private int mMediaID;

    public MediaNewsListAdapter(List<MediaNewsListBean.ListBean> data, Activity activity, ClickAddFollowListener listener) {
        super(data);
        mActivity = activity;
        mListener = listener;
        // These type keys must match the values that the items' getItemType returns: 0 for
        // articles, 1 for the recommendation card.
        addItemType(0, R.layout.item_media_news);
        addItemType(1, R.layout.item_media_recommend);
    }

    /**
     * The media whose page shows this list, 0 for all media; on a media's own page the rows do
     * not repeat its name and avatar.
     */
    public void setMediaID(int mediaID) {
        mMediaID = mediaID;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaNewsListBean.ListBean item) {
        if (item instanceof WeMediaRecommendBean) {
            LinearLayout accounts = helper.getView(R.id.layout_accounts);
            // Holders are reused, so the account views of the previous item are removed before the
            // new ones are added.
            accounts.removeAllViews();
            for (MediaListBean.ListBean media : ((WeMediaRecommendBean) item).getData()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_media_account, accounts, false);
                bindMedia(view, media.getMediaID(), media.getMediaName(), media.getMediaFace());
                // Only 1 counts as followed; any other value shows the "关注" label in red.
                boolean followed = media.getIsSubscribed() == 1;
                TextView follow = view.findViewById(R.id.follow);
                follow.setText(followed ? "已关注" : "关注");
                follow.setTextColor(mActivity.getResources().getColor(followed ? R.color.text_color_bbbb : R.color.red));
                // The listener gets the media id, then 1 if already followed and 0 if not, then
                // the card's current position. followed is captured at bind time, so the label and
                // the state passed on change only after the row is bound again.
                follow.setOnClickListener(v -> mListener.onClickAddFollow(media.getMediaID(), followed ? 1 : 0, helper.getLayoutPosition()));
                accounts.addView(view);
            }
            return;
        }
        // setGone(id, true) hides a view. The picture hides when pic1 is empty or null. The media
        // block hides whenever mMediaID is non-zero, as on a single media's page.
        helper.setText(R.id.text_title, item.getTitle())
                .setText(R.id.text_time, item.getPublishTime())
                .setGone(R.id.image_pic, TextUtils.isEmpty(item.getPic1()))
                .setGone(R.id.layout_media, mMediaID != 0);
        Glide.with(mActivity).load(item.getPic1()).placeholder(R.drawable.new_list_nomal_item_image_big)
                .into((ImageView) helper.getView(R.id.image_pic));
        // The media block is filled and wired even when the line above has hidden it.
        bindMedia(helper.getView(R.id.layout_media), item.getMediaID(), item.getMediaName(), item.getMediaFace());
    }

    /**
     * Fills the name and avatar inside view; a tap on either opens that media's page.
     */
    private void bindMedia(View view, int mediaID, String name, String face) {
        TextView text = view.findViewById(R.id.text_name);
        ImageView image = view.findViewById(R.id.image);
        text.setText(name);
        Glide.with(mActivity).load(face).placeholder(R.drawable.me_icon_head).into(image);
        // The media id is captured on each call, so every name and avatar pair opens its own
        // media, passed as the "media_id" extra.
        View.OnClickListener open = v -> mActivity.startActivity(new Intent(mActivity, MediaDetailsActivity.class).putExtra("media_id", mediaID));
        text.setOnClickListener(open);
        image.setOnClickListener(open);
    }
}
