/*
 * Feeds a ViewPager with one ImageView per picture of a set; each is built fresh in
 * instantiateItem, loaded by Glide and removed again in destroyItem. setData must come before the
 * pager asks for pages, since getCount reads the list's size. A tap on a page hands its ImagesBean
 * and index to the listener.
 */
package com.android.zghjb.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.zghjb.home.bean.ArticleDetail;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pictures of a picture set, one page each; a tap on a picture is reported.
 */
public class HomeImagePageAdapter extends PagerAdapter {
    private final Context mContext;
    private List<ArticleDetail.ImagesBean> mData;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(ArticleDetail.ImagesBean bean, int position);
    }

    public HomeImagePageAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept, not copied; after changing its content, notifyDataSetChanged has to be
     * called.
     */
    public void setData(List<ArticleDetail.ImagesBean> data) {
        mData = data;
    }

    public List<ArticleDetail.ImagesBean> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison finds
        // it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        ArticleDetail.ImagesBean bean = mData.get(position);
        Glide.with(mContext).load(bean.getImageUrl()).into(image);
        // mListener is read at tap time, so it can be set after the pages exist.
        image.setOnClickListener(v -> mListener.onItemClick(bean, position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
