/*
 * Shows an article's images in a swipeable pager, with a counter and a summary for the current
 * image, and lets the user save or share that image. initData reads the article from the intent;
 * initNet fetches its detail and appends the images to the same list the pager adapter was given,
 * so notifying the adapter is enough to show them. A tap on an image swaps the info panel for the
 * download bar and back, and the pager's bottom margin is kept equal to the info panel's measured
 * height.
 */
package com.android.zghjb.home.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.R;
import com.android.zghjb.comment.base.CommentBaseActivity;
import com.android.zghjb.home.adapter.HomeImagePageAdapter;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ArticleDetail;
import com.android.zghjb.home.present.ArticleDetailPresent;
import com.android.zghjb.home.utils.AnimationUtils;
import com.android.zghjb.home.utils.MediaUtils;
import vellavio.android.com.live.present.RequestCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vellavio.android.com.depends.share.ShareInfoBean;
import vellavio.android.com.depends.share.UmengShareUtils;

/**
 * 详情页-图文模式新
 */
public class ImageActivity extends CommentBaseActivity implements View.OnClickListener {

    private List<ArticleDetail.ImagesBean> mData = new ArrayList<>();
    private TextView mTitle;
    private TextView mDesc;
    private TextView mNum;
    private ViewPager mViewPager;
    private HomeImagePageAdapter mHomeImagePageAdapter;
    private ScrollView mScrollView;
    /**
     * Measured height of the info panel, used as the pager's bottom margin; 0 until the first
     * layout pass.
     */
    private int mBottomHeight;
    private View mShareView; //分享
    private View mImageReturn; //返回键
    private File mInstallApkFile;
    private Article mArticle;
    private int mArticleID;

    @Override
    public int getArticleID() {
        return mArticleID;
    }

    @Override
    public Article getArticle() {
        return mArticle;
    }

    @Override
    protected void initData(Intent intent) {
        // Requires an "article" extra; its file ID is the one used for the detail request and the
        // share link.
        mArticle = (Article) intent.getSerializableExtra("article");
        mArticleID = mArticle.getFileID();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must come first: initAnimation uses the adapter and the code below uses the pager that
        // this creates.
        initViewPager();
        initAnimation();
        findViewById(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetail.ImagesBean currentData = getCurrentData();
                if (currentData == null) {
                    Toast.makeText(ImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                RxPermissions rxPermissions = new RxPermissions(ImageActivity.this);
                // The save runs only when every requested storage permission is granted; a single
                // denial shows the refusal toast.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                MediaUtils.saveImage(ImageActivity.this, currentData.getImageUrl());
                            } else {
                                Toast.makeText(ImageActivity.this, "权限拒绝", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        mTitle = findViewById(R.id.tv_title);
        mDesc = findViewById(R.id.tv_desc);
        mScrollView = findViewById(R.id.sv_scroll);
        mShareView = findViewById(R.id.linear_share);
        mShareView.setOnClickListener(v -> {
            //首先清除掉上一次分享的平台
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        });
        mImageReturn = findViewById(R.id.image_return);
        mImageReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNum = findViewById(R.id.tv_num);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setNumInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void shareShow() {
        //分享的数据，应该是当前显示的图片
        int currentItem = mViewPager.getCurrentItem();
        // Shares the image on screen with its own summary. Before any image has loaded there is
        // nothing to share.
        if (mData.isEmpty()) {
            return;
        }
        setShareData(mArticle.getTitle(), mData.get(currentItem).getImageUrl(), mData.get(currentItem).getSummary());
    }

    public void setShareData(String articleTitle, String imageUrl, String articleDesc) {
        // The link is the configured web URL, a fixed path and the article ID; an empty title or
        // description falls back to the app name, while the image URL is passed unchanged.
        String shareUrl = getWebUrl() + "/news.html?id=" + mArticleID;
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        if (TextUtils.isEmpty(articleTitle)) {
            shareInfoBean.articleTitle = getString(R.string.app_name);
        } else {
            shareInfoBean.articleTitle = articleTitle;
        }

        shareInfoBean.imageUrl = imageUrl;

        if (TextUtils.isEmpty(articleDesc)) {
            shareInfoBean.articleDesc = getString(R.string.app_name);
        } else {
            shareInfoBean.articleDesc = articleDesc;
        }

        shareInfoBean.url = shareUrl;
        shareInfoBean.articleID = String.valueOf(mArticleID);
        UmengShareUtils.getInstance().shareTo(this, shareInfoBean);
    }

    @Override
    protected void initNet() {
        super.initNet();
        ArticleDetailPresent present = new ArticleDetailPresent();
        present.getArticleDetail(mArticleID, new RequestCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail data) {
                mTitle.setText(data.getTitle());
                List<ArticleDetail.ImagesBean> images = data.getImages();
                if (images != null) {
                    // Appends to the list the adapter already holds, so it only needs to be
                    // notified.
                    mData.addAll(images);
                    mHomeImagePageAdapter.notifyDataSetChanged();
                    // Resets the counter and description to the first image, which setNumInfo reads
                    // at index 0, so an empty list skips it.
                    if (!images.isEmpty()) {
                        setNumInfo(0);
                    }
                    // Reached only when the response has an image list, even an empty one.
                    readArticle();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }


    private void initAnimation() {
        LinearLayout ll_info = findViewById(R.id.ll_info);
        RelativeLayout rl_down = findViewById(R.id.rl_down);

        // Posted so it runs after layout, when the info panel has a measured height to copy into
        // the margin.
        ll_info.post(() -> {
            AnimationUtils.hideView(rl_down, 1, false);
            mBottomHeight = ll_info.getMeasuredHeight();
            refreshHeight();
        });

        // Only one of the two panels is visible at a time: a tap hides whichever is visible and
        // shows the other.
        mHomeImagePageAdapter.setOnItemClickListener((bean, position) -> {
            if (ll_info.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(ll_info, true);
                AnimationUtils.showView(rl_down);
            } else {
                AnimationUtils.hideView(rl_down);
                AnimationUtils.showView(ll_info);
            }
        });
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected boolean showToolBar() {
        // No toolbar: the layout supplies its own return button.
        return false;
    }

    private void refreshHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Only edits the existing layout params; onResume calls this again so the stored height is
        // applied there too.
        layoutParams.bottomMargin = mBottomHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHeight();
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.viewpager);
        mHomeImagePageAdapter = new HomeImagePageAdapter(this);
        mHomeImagePageAdapter.setData(mData);
        mViewPager.setAdapter(mHomeImagePageAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_image_new;
    }

    public void setNumInfo(int position) {
        // The counter is one-based, e.g. position 2 of 5 images gives 3 and 5 to the format
        // string.
        String numStr = String.format(getResources().getString(R.string.viewpage_num), position + 1, mHomeImagePageAdapter.getData().size());
        mNum.setText(numStr);
        ArticleDetail.ImagesBean bean = mHomeImagePageAdapter.getData().get(position);
        mDesc.setText(bean.getSummary());
        // Scrolls the summary back to the top so each new image's text starts from its beginning.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        getCurrentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the image at the pager's current item, or null when the adapter has no list, the
     * list is empty, or the list is shorter than the index; with 3 images and item 1 it returns
     * the second image.
     */
    public ArticleDetail.ImagesBean getCurrentData() {
        int index = mViewPager.getCurrentItem();
        List<ArticleDetail.ImagesBean> data = mHomeImagePageAdapter.getData();
        if (data == null || data.size() < index) {
            return null;
        }
        if (data.size() == 0) {
            return null;
        }
        return data.get(index);
    }

}
