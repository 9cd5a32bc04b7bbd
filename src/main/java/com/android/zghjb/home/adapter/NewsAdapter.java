/*
 * Binds a mixed list of Article items to rows, using a layout chosen by each item's integer type
 * as registered in the constructor. convert first applies steps shared by all rows: the divider,
 * the source click and a time label that depends on the host Activity. It then switches on the
 * view type to fill images and text, or to build nested content: a horizontal local-headlines
 * list, a horizontal video list or a paged special banner, each with its own click routing. The
 * RecyclerViews of the last bound video and local-headline rows are kept so that scrollVideoItem
 * can pass parent scroll deltas to them. Load-more rows call the listener given to
 * setSpecialLoadMoreListener. Several paths cast getContext() to Activity, so the adapter must be
 * hosted by an Activity.
 */
package com.android.zghjb.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.SpecialTitleArticle;
import com.android.zghjb.home.bean.SpecialLoadMoreArticle;
import com.android.zghjb.home.bean.BannerArticleSpecial;
import com.android.zghjb.home.bean.BannerArticleVideo;
import com.android.zghjb.home.bean.LocalHeadlinesArticle;
import com.android.zghjb.home.listener.ArticleRouteListener;
import com.android.zghjb.home.listener.NewsAdapterClickListener;
import com.android.zghjb.home.listener.SpecialLoadMoreClickListener;
import com.android.zghjb.home.view.FigureIndicatorView;
import com.android.zghjb.home.view.SpecialActivity;
import com.android.zghjb.home.viewholder.SpecialBannerViewholder;
import com.android.zghjb.user.view.CollectArticlesActivity;
import com.android.zghjb.user.view.MyCreatArticlesActivity;
import com.android.zghjb.usercenter.view.HistoryActivity;
import com.android.zghjb.usercenter.view.PushArticlesActivity;
import com.android.zghjb.utils.DateUtils;
import com.android.zghjb.utils.Loger;
import com.android.zghjb.utils.MultipleImageItemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.constants.PageStyle;

import java.util.ArrayList;
import java.util.List;

import vellavio.android.com.depends.utils.DisplayUtil;

public class NewsAdapter extends BaseMultiItemQuickAdapter<Article, BaseViewHolder> {
    private HomeVideoBannerAdapter mAdapter;
    /**
     * RecyclerView of the most recently bound type-11 row, used only by scrollVideoItem; it stays
     * null until such a row is bound and is replaced by each later bind.
     */
    private RecyclerView mReyclerVideoBanner;
    /**
     * RecyclerView of the most recently bound type-10 row, used only by scrollVideoItem; it stays
     * null until such a row is bound and is replaced by each later bind.
     */
    private RecyclerView mRecyclerLocalHead;
    private Article article;
    /**
     * Used only by type-14 rows; while it is null, load-more clicks do nothing.
     */
    private SpecialLoadMoreClickListener mSpecialLoadMoreClickListener;

    /**
     * Can be called before or after rows bind, because the click handler reads this field when the
     * click happens.
     */
    public void setSpecialLoadMoreListener(SpecialLoadMoreClickListener listener){
        this.mSpecialLoadMoreClickListener = listener;
    }

    /**
     * Each addItemType pairs an item type value with a layout; registration order does not matter.
     * Row clicks go to a NewsAdapterClickListener built over the list passed in here.
     */
    public NewsAdapter(ArrayList<Article> data) {
        super(data);
        addItemType(0, R.layout.item_news_article);
        addItemType(1, R.layout.item_news_three_images);
        addItemType(2, R.layout.item_news_video);
        addItemType(4, R.layout.item_news_specials);
        addItemType(3, R.layout.item_news_link);
        addItemType(10, R.layout.item_layout_environment);
        addItemType(11, R.layout.layout_home_video);
        addItemType(12, R.layout.item_special_banner);
        addItemType(13, R.layout.item_special_head);
        addItemType(14, R.layout.item_layout_loadmore);
        setOnItemClickListener(new NewsAdapterClickListener(data));
    }
    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        // pic1 to pic3 decide between no image, one image and the three-thumbnail strip; bigPic
        // equal to 1 selects the large-image variant.
        String pic1 = item.getPic1();
        String pic2 = item.getPic2();
        String pic3 = item.getPic3();
        int bigPic = item.getBigPic();
        // Not every registered layout has view_bottom, hence the null check before the divider
        // rule.
        View view_bottom = helper.getView(R.id.view_bottom);
        if (view_bottom!=null&&getContext() instanceof SpecialActivity) {
            // Divider rule, applied only inside SpecialActivity: the layout position is used as an
            // index into the data list. A position equal to the list size hides the divider. A
            // smaller position hides it when that entry is a SpecialTitleArticle or
            // SpecialLoadMoreArticle and shows it otherwise. A larger position leaves whatever
            // visibility the recycled view already had.
            if (helper.getLayoutPosition()==getData().size()){
                view_bottom.setVisibility(View.GONE);
            }else if (helper.getLayoutPosition() < getData().size()){
                if ((getData().get(helper.getLayoutPosition()) instanceof SpecialTitleArticle) || ( getData().get(helper.getLayoutPosition()) instanceof SpecialLoadMoreArticle)){
                    view_bottom.setVisibility(View.GONE);
                }else {
                    view_bottom.setVisibility(View.VISIBLE);
                }
            }

        }
        // Only layouts with a source label get this click. It opens the source column whose id is
        // taken from this item when the click happens, without marking it as a special column (the
        // false argument).
        if (helper.getView(R.id.text_source) != null){
            helper.getView(R.id.text_source).setOnClickListener(v -> {
                int columnId = item.getSrcColumnID();
                ActivityUtils.routeColumnsActivity(getContext(), false, columnId);
            });
        }
        // The date shown depends on the host: favorite time in CollectArticlesActivity, creation
        // time in HistoryActivity, push time in PushArticlesActivity, and publish time in
        // MyCreatArticlesActivity and everywhere else.
        if (helper.getView(R.id.text_time) != null){
            helper.setText(R.id.text_time, getContext() instanceof CollectArticlesActivity ? DateUtils.format_normal(item.getFavoriteTime()) : getContext() instanceof MyCreatArticlesActivity ? DateUtils.format_normal(item.getPublishTime()) : getContext() instanceof HistoryActivity ? DateUtils.format_normal(item.getCreateTime()) : getContext() instanceof PushArticlesActivity ? DateUtils.format_normal(item.getPushTime()) : DateUtils.format_normal(item.getPublishTime()));
        }
        // Types 0 to 4 are article rows. Types 10 to 14 are composite, header or load-more rows.
        // Any other value falls to default, where only the shared steps above apply.
        switch (helper.getItemViewType()) {
            // Plain article row: shows the large image, one side image or three thumbnails,
            // depending on bigPic and on which pics are present.
            case 0:
                LinearLayout layoutThreeImg = helper.getView(R.id.layout_threeimg);
                TextView textTitle1 = helper.getView(R.id.text_title);
                textTitle1.setMaxLines(2);
                View layoutImage;
                ImageView image;
                // With bigPic 1 the full-width image is used. Otherwise the newListImageIsLeft
                // string picks the side: "0" selects the left container and any other value the
                // right.
                if (bigPic==1) {
                    image = helper.getView(R.id.image_big);
                    layoutImage = helper.getView(R.id.layout_bigimg);
                    // Both side containers are hidden so that a recycled row does not keep showing
                    // a side image from an earlier item.
                    helper.getView(R.id.layout_left).setVisibility(View.GONE);
                    helper.getView(R.id.layout_right).setVisibility(View.GONE);
                }else {
                    // The large container is hidden before a side is chosen; the unchosen side
                    // container is not touched in this branch.
                    helper.getView(R.id.layout_bigimg).setVisibility(View.GONE);
                    if (getContext().getString(R.string.newListImageIsLeft).equals("0")) {
                        image = helper.getView(R.id.image_left);
                        layoutImage = helper.getView(R.id.layout_left);
                    } else {
                        image = helper.getView(R.id.image_right);
                        layoutImage = helper.getView(R.id.layout_right);
                    }
                }
                // With no first picture the row is text only: the title reserves two lines and
                // both image areas are hidden.
                if (TextUtils.isEmpty(pic1)){
                    textTitle1.setMinLines(2);
                    layoutImage.setVisibility(View.GONE);
                    layoutThreeImg.setVisibility(View.GONE);
                }else {
                    layoutImage.setVisibility(View.VISIBLE);
                    // Only pic1 is present, so one image is shown. The title keeps at least one
                    // line under a large image and at least two beside a side image.
                    if (!TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2) && TextUtils.isEmpty(pic3)){
                        if (bigPic == 1){
                            textTitle1.setMinLines(1);
                        }else {
                            textTitle1.setMinLines(2);
                        }
                        Glide.with(getContext())
                                .load(pic1)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(image);
                        layoutThreeImg.setVisibility(View.GONE);

                    }else {
                        // pic2 or pic3 is present, so the strip is shown. For example, pic1 "a",
                        // pic2 "b" and an empty pic3 still take this path. The title is cut to
                        // exactly one line and the single-image container is hidden at the end.
                        textTitle1.setMinLines(1);
                        textTitle1.setLines(1);
                        ImageView threeImg_1 = helper.getView(R.id.image_1);
                        ImageView threeImg_2 = helper.getView(R.id.image_2);
                        ImageView threeImg_3 = helper.getView(R.id.image_3);
                        // The ratio string is parsed with Float.valueOf, which throws
                        // NumberFormatException if it is not a number. The width comes from
                        // MultipleImageItemUtils, given the host Activity, 3 and 30, and the
                        // height comes from that width and the ratio.
                        float showArticleImageRatio =Float.valueOf(getContext().getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
                        int itemImageWidth = MultipleImageItemUtils.getImageViewWidth((Activity) getContext(),3,30);
                        int itemImageHeight = MultipleImageItemUtils.getImageViewHeight(itemImageWidth,showArticleImageRatio);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(itemImageWidth,itemImageHeight);
                        // A single LayoutParams instance is shared by all three thumbnails, each
                        // with a 5dp right margin.
                        linearParams.rightMargin = DisplayUtil.dip2px(getContext(),5);
                        threeImg_1.setLayoutParams(linearParams);
                        threeImg_2.setLayoutParams(linearParams);
                        threeImg_3.setLayoutParams(linearParams);
                        Glide.with(getContext())
                                .load(pic1)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(threeImg_1);
                        Glide.with(getContext())
                                .load(pic2)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(threeImg_2);
                        Glide.with(getContext())
                                .load(pic3)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(threeImg_3);
                        layoutImage.setVisibility(View.GONE);
                        layoutThreeImg.setVisibility(View.VISIBLE);
                    }
                }
                // Inside SpecialActivity the source label is always hidden. Elsewhere it is shown
                // only when the item has a source column name.
                if (getContext() instanceof SpecialActivity){
                    helper.setVisible(R.id.text_source,false);
                }
                else {
                    helper.setVisible(R.id.text_source,!TextUtils.isEmpty(item.getSrcColumnName()));
                }
                helper.setText(R.id.text_title,item.getTitle())
                .setText(R.id.text_source,item.getSrcColumnName());
                break;
            // Three-image row type. The large image is chosen by bigPic alone, even with an empty
            // pic1. One side image is used when pic1 is set and pic2 is empty, whatever pic3
            // holds. Every other case, including an empty pic1, shows the strip.
            case 1:
                View layoutBigImg = helper.getView(R.id.layout_bigimg);
                View layoutThreeImages = helper.getView(R.id.layout_threeimg);
                ImageView imageBig = helper.getView(R.id.image_big);
                TextView textTitleThree = helper.getView(R.id.text_title);
                View layoutLeft = helper.getView(R.id.layout_left);
                View layoutRight = helper.getView(R.id.layout_right);
                ImageView imageLeftSingle = helper.getView(R.id.image_left);
                ImageView imageRightSingle = helper.getView(R.id.image_right);
                // The title defaults to exactly two lines; only the single-image branch narrows it
                // to one.
                textTitleThree.setMaxLines(2);
                textTitleThree.setMinLines(2);
                ImageView image_1 = helper.getView(R.id.image_1);
                ImageView image_2 = helper.getView(R.id.image_2);
                ImageView image_3 = helper.getView(R.id.image_3);
                if (item.getBigPic() == 1){
                    layoutBigImg.setVisibility(View.VISIBLE);
                    layoutThreeImages.setVisibility(View.GONE);
                    layoutLeft.setVisibility(View.GONE);
                    layoutRight.setVisibility(View.GONE);
                    Glide.with(getContext())
                            .load(pic1)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(imageBig);
                }else if (!TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2)){
                    layoutBigImg.setVisibility(View.GONE);
                    layoutThreeImages.setVisibility(View.GONE);
                    textTitleThree.setMaxLines(1);
                    textTitleThree.setMinLines(1);
                    // Same side rule as type 0: "0" selects left. The other side container is
                    // hidden explicitly, so a recycled row starts from a known state.
                    if (getContext().getString(R.string.newListImageIsLeft).equals("0")){
                        layoutRight.setVisibility(View.GONE);
                        layoutLeft.setVisibility(View.VISIBLE);
                        Glide.with(getContext())
                                .load(pic1)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(imageLeftSingle);
                    }else {
                        layoutLeft.setVisibility(View.GONE);
                        layoutRight.setVisibility(View.VISIBLE);
                        Glide.with(getContext())
                                .load(pic1)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.new_list_nomal_item_image_big)
                                .into(imageRightSingle);
                    }
                }else {
                    // All three containers other than the strip are hidden. The thumbnail sizing
                    // repeats the type-0 calculation.
                    layoutBigImg.setVisibility(View.GONE);
                    layoutThreeImages.setVisibility(View.VISIBLE);
                    layoutRight.setVisibility(View.GONE);
                    layoutLeft.setVisibility(View.GONE);
                    float threeImageRatio = Float.valueOf(getContext().getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
                    int threeImageWidth = MultipleImageItemUtils.getImageViewWidth((Activity) getContext(),3,30);
                    int threeImageHeight = MultipleImageItemUtils.getImageViewHeight(threeImageWidth,threeImageRatio);
                    LinearLayout.LayoutParams threeImageParams = new LinearLayout.LayoutParams(threeImageWidth,threeImageHeight);
                    Loger.e("123","--------imageViewWidth-----"+threeImageWidth+"-------imageViewHeight----"+threeImageHeight);
                    threeImageParams.rightMargin = DisplayUtil.dip2px(getContext(),5);
                    image_1.setLayoutParams(threeImageParams);
                    image_2.setLayoutParams(threeImageParams);
                    image_3.setLayoutParams(threeImageParams);
                    Glide.with(getContext())
                            .load(pic1)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(image_1);
                    Glide.with(getContext())
                            .load(pic2)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(image_2);
                    Glide.with(getContext())
                            .load(pic3)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(image_3);
                }
                helper.setVisible(R.id.text_source,!TextUtils.isEmpty(item.getSrcColumnName()));
                helper.setText(R.id.text_title,item.getTitle())
                        .setText(R.id.text_source,item.getSrcColumnName());
                break;
            // Link row. A URL containing "live" gets the large image with a play overlay.
            // Otherwise bigPic 0 gives the side image and any other bigPic value gives the large
            // image without the overlay.
            case 3:
                TextView textTitle = helper.getView(R.id.text_title);
                View layoutImageLink = helper.getView(R.id.layout_image);
                textTitle.setMaxLines(2);
                textTitle.setMinLines(1);
                ImageView imageLink;
                View layoutLeftRight;
                if (getContext().getString(R.string.newListImageIsLeft).equals("0")){
                    imageLink = helper.getView(R.id.image_left);
                    layoutLeftRight = helper.getView(R.id.layout_left);
                }else {
                    imageLink = helper.getView(R.id.image_right);
                    layoutLeftRight = helper.getView(R.id.layout_right);
                }
                // live links use the large image with a play icon
                if (item.getArticleUrl().contains("live")) {
                    layoutLeftRight.setVisibility(View.GONE);
                    layoutImageLink.setVisibility(View.VISIBLE);
                    imageLink = helper.getView(R.id.image_content_live);
                    imageLink.setVisibility(View.VISIBLE);
                    helper.getView(R.id.image).setVisibility(View.GONE);
                    helper.getView(R.id.image_play).setVisibility(View.VISIBLE);
                }
                else {
                    if (item.getBigPic()==0){
                        layoutLeftRight.setVisibility(View.VISIBLE);
                        layoutImageLink.setVisibility(View.GONE);
                        // layoutImageLink is pointed at the side container so that the pic1 check
                        // below shows or hides the side container instead of the large one.
                        layoutImageLink = layoutLeftRight;
                    }else {
                        layoutLeftRight.setVisibility(View.GONE);
                        layoutImageLink.setVisibility(View.VISIBLE);
                        // The large-image branch switches the target ImageView and hides the play
                        // icon and the live image left over from a recycled live row.
                        imageLink = helper.getView(R.id.image);
                        imageLink.setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_play).setVisibility(View.GONE);
                        helper.getView(R.id.image_content_live).setVisibility(View.GONE);
                    }
                }
                // Applies to whichever container and ImageView were chosen above; for a live link
                // the picture goes into image_content_live.
                if (TextUtils.isEmpty(pic1)){
                    layoutImageLink.setVisibility(View.GONE);
                }else {
                    layoutImageLink.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(pic1)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(imageLink);
                }
                helper.setVisible(R.id.text_source,!TextUtils.isEmpty(item.getSrcColumnName()));
                helper.setText(R.id.text_title,item.getTitle())
                        .setText(R.id.text_source,item.getSrcColumnName());
                break;
            // Video row: pic1 always goes to image_content. Unlike the other article types, there
            // is no branch for an empty picture.
            case 2:
                ImageView imageContent = helper.getView(R.id.image_content);
                helper.setVisible(R.id.text_source,!TextUtils.isEmpty(item.getSrcColumnName()));
                helper.setText(R.id.text_title,item.getTitle())
                        .setText(R.id.text_source,item.getSrcColumnName());
                Glide.with(getContext())
                        .load(pic1)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.new_list_nomal_item_image_big)
                        .into(imageContent);
                break;
            // Special row: the title is forced visible and limited to one to two lines, and the
            // image is shown only when pic1 is set.
            case 4:
                TextView textTitle_Special = helper.getView(R.id.text_title);
                View layoutImageSpacial = helper.getView(R.id.layout_image);
                ImageView imageSpacial = helper.getView(R.id.image);
                textTitle_Special.setMaxLines(2);
                textTitle_Special.setMinLines(1);
                textTitle_Special.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(pic1)){
                    layoutImageSpacial.setVisibility(View.GONE);
                }else {
                    layoutImageSpacial.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(pic1)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.new_list_nomal_item_image_big)
                            .into(imageSpacial);
                }
                // The source label is always hidden for specials, although its text is still set
                // below.
                helper.setVisible(R.id.text_source,false);
                helper.setText(R.id.text_title,item.getTitle())
                        .setText(R.id.text_source,item.getSrcColumnName());
                break;
            // Special banner row. The item must be a BannerArticleSpecial, because
            // initSepecailBanner casts it without checking and a ClassCastException follows
            // otherwise.
            case 12:
                helper.getView(R.id.view).setVisibility(View.GONE);
                FrameLayout frame_content = helper.getView(R.id.frame_content);
                View click = helper.getView(R.id.relative_click);
                BannerViewPager bannerView = helper.getView(R.id.banner_view);
                FigureIndicatorView indicatorView = helper.getView(R.id.indicator_view);
                initSepecailBanner(indicatorView,bannerView,item,click);
                break;
            // A new inner adapter is built on each bind, and the RecyclerView is recorded for
            // scroll forwarding, replacing any earlier type-10 reference.
            case 10:
                RecyclerView recycler = helper.getView(R.id.recycler);
                initLocalHeadlinesView(item,recycler);
                mRecyclerLocalHead = recycler;
                break;
            // A new inner adapter is built on each bind, and the RecyclerView is recorded for
            // scroll forwarding, replacing any earlier type-11 reference.
            case 11:
                RecyclerView reyclerView = helper.getView(R.id.recycler);
                initVideoItem(reyclerView,item);
                mReyclerVideoBanner = reyclerView;
                break;
            // Section header: shows only the item's column name.
            case 13:
                helper.setText(R.id.text_head,item.getColumnName());
                break;
            // A click listener is installed on every bind, so a recycled row always carries the
            // handler for its current item.
            case 14:
                 helper.getView(R.id.text_loadmore).setOnClickListener((view)->{
                     // The listener is read at click time, so a listener set after binding still
                     // takes effect. Only SpecialLoadMoreArticle items trigger it, and the position is
                     // the layout position at the moment of the click.
                     SpecialLoadMoreClickListener listener = NewsAdapter.this.mSpecialLoadMoreClickListener;
                     if (null!=listener&&item instanceof SpecialLoadMoreArticle){
                        listener.OnSpecialLoadMoreClickListener((SpecialLoadMoreArticle)item , helper.getLayoutPosition());
                     }
                 });
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless data is a LocalHeadlinesArticle. Otherwise it lays the sub-articles out
     * as a horizontal list that does not take part in nested scrolling and cannot take focus.
     */
    private void initLocalHeadlinesView(Article data,RecyclerView recycler) {
        if (!(data instanceof LocalHeadlinesArticle))return;
        List<Article> articles = ((LocalHeadlinesArticle) data).getArrayList();
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        LocalHeadlinesAdapter adapter = new LocalHeadlinesAdapter(R.layout.item_local_headlines);
        adapter.setNewData(articles);
        recycler.setAdapter(adapter);
        // The click listener gets its own copy of the sub-articles, holding the same entries in
        // the same order as the inner adapter, so positions line up.
        ArrayList<Article> clickData = new ArrayList<>();
        clickData.addAll(articles);
        adapter.setOnItemClickListener(new NewsAdapterClickListener(clickData));
    }

    /**
     * Passes the parent's scroll deltas to the stored inner lists, each only while its top edge is
     * at or above the middle of the screen. For example, with a screen height of 1920 the limit is
     * 960: a list whose top is at y=900 scrolls by (dx, dy), and one at y=1000 does not. Requires
     * getContext() to be an Activity.
     */
    public void scrollVideoItem(int dx, int dy) {
        int screenHeight = MultipleImageItemUtils.getScreenHeight((Activity) getContext());
        int halfScreenHeight = screenHeight/2;
        if (null!=mReyclerVideoBanner){
            // getLocationOnScreen fills {x, y}; only y, the top edge on screen, is compared.
            int[] location = new int[2];
            mReyclerVideoBanner.getLocationOnScreen(location);
            if (location[1]<=halfScreenHeight) {
                mReyclerVideoBanner.scrollBy(dx, dy);
            }
        }
        if (null!=mRecyclerLocalHead){
            int [] location = new int[2];
            mRecyclerLocalHead.getLocationOnScreen(location);
            if (location[1]<=halfScreenHeight) {
                mRecyclerLocalHead.scrollBy(dx, dy);
            }
        }
    }

    /**
     * Does nothing unless data is a BannerArticleVideo. Shows at most the first 10 sub-articles:
     * 14 entries give indexes 0 to 9, and 7 entries give all 7.
     */
    private void initVideoItem(RecyclerView videoBanner, Article data) {
        if (!(data instanceof BannerArticleVideo))return;
        List<Article> arrayList = ((BannerArticleVideo) data).getArrayList();
        ArrayList<Article> recyclerData = new ArrayList<>();
        if (arrayList.size() > 10){
            recyclerData = new ArrayList<>();
            for (int i = 0 ;i < 10;i++){
                recyclerData.add(arrayList.get(i));
            }
        }else {
            recyclerData.addAll(arrayList);
        }
        videoBanner.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        videoBanner.setNestedScrollingEnabled(false);
        videoBanner.setHasFixedSize(true);
        videoBanner.setFocusable(false);
        VideoItemAdapter adapter = new VideoItemAdapter(R.layout.item_news_video_banner);
        adapter.setNewData(recyclerData);
        videoBanner.setAdapter(adapter);
        // The click listener gets the same truncated list the adapter shows, so a clicked position
        // maps to the displayed article.
        adapter.setOnItemClickListener(new NewsAdapterClickListener(recyclerData));
    }

    /**
     * Caps the banner at 5 pages; 8 sub-articles give pages 0 to 4. The pager is screen-wide, with
     * its height taken from the radio_3_68 ratio plus 30dp. It auto-plays every 3000 ms with 1000
     * ms page transitions and does not loop.
     */
    private void initSepecailBanner(FigureIndicatorView indicatorView, BannerViewPager<Article> bannerView, Article item,View click) {
        List<Article> arrayList = ((BannerArticleSpecial) item).getArrayList();
        ArrayList<Article> bannerData = new ArrayList<>();
        if (arrayList.size() > 5){
            bannerData = new ArrayList<>();
            for (int i = 0 ;i < 5;i++){
                bannerData.add(arrayList.get(i));
            }
        }else {
            bannerData.addAll(arrayList);
        }
        // Float.valueOf throws NumberFormatException if the radio_3_68 string is not a number; the
        // cast below needs an Activity host.
        float radio_3_68 = Float.valueOf(getContext().getString(R.string.radio_3_68));
        int screenWidth = MultipleImageItemUtils.getScreenWidth((Activity) getContext());
        int imageHeight = MultipleImageItemUtils.getImageViewHeight(screenWidth,radio_3_68);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,imageHeight+DisplayUtil.dip2px(getContext(),30)));
        // bannerData is reassigned in the branch above, so it is not effectively final; this copy
        // is what lets the page-click lambda capture it.
        List<Article> finalBannerData = bannerData;
        bannerView.setInterval(3000)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setScrollDuration(1000)
                .setAdapter(new SpecialBannerViewholder())
                .setPageStyle(PageStyle.NORMAL)
                .setIndicatorView(indicatorView)
                .setOnPageClickListener((v, p) -> {
                    // With looping off, p is the plain page index, from 0 up to the page count
                    // minus one, into the capped list.
                    Article article = finalBannerData.get(p);
                    new ArticleRouteListener(article).onClick((Activity) getContext());
                }).create(bannerData);
        // The overlay click reads the pager's current page from the uncapped list. With at most 5
        // pages, those indexes point at the same first five articles.
        click.setOnClickListener(v -> {
            Article article = arrayList.get(bannerView.getCurrentItem());
            new ArticleRouteListener(article).onClick((Activity) getContext());
        });
    }

}
