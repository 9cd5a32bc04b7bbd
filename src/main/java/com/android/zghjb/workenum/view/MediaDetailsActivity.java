/*
 * Shows one self-media account: a header with its name, short description, avatar and a follow
 * button, above two tabs for its articles and its summary. initNet fetches the details for
 * media_id. loadData then fills the header on the UI thread and passes the name and full
 * description to the summary tab. The follow button subscribes or unsubscribes according to
 * isSubscribed. Each success fetches the details again so the button shows the new state, then
 * posts events so other screens reload.
 */
package com.android.zghjb.workenum.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.utils.BindEventBus;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.workenum.adapter.WorkerViewPagerAdapter;
import com.android.zghjb.workenum.bean.MediaDetailBean;
import com.android.zghjb.workenum.bean.WorkerNumBaseBean;
import com.android.zghjb.workenum.present.WorkerNumPresent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.base.LiveBaseActivity;

@BindEventBus
public class MediaDetailsActivity extends LiveBaseActivity implements WorkerNumPresent.LoadListener<MediaDetailBean>, WorkerNumPresent.AddFollowMediaListener<WorkerNumBaseBean>, WorkerNumPresent.UnSubscribeListener<WorkerNumBaseBean> {
    private ImageView mImageback, mImageView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private WorkerViewPagerAdapter workerViewPagerAdapter;
    private int media_id;
    private TextView mMediaName, mMediaDescription, mFollow;
    /**
     * 0 means not followed. The click handler unsubscribes for any other value, while the button
     * shows followed only for 1.
     */
    private int isSubscribed;//是否订阅标记
    private WorkerNumSummaryFragment workerNumSummaryFragment;

    @Override
    public void getIntentData() {
        // Defaults to -1 when the intent carries no media_id; initView copies this value into the
        // tab arguments, so it must already be set.
        media_id = getIntent().getIntExtra("media_id", -1);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_workernum_details;
    }

    @Override
    public void initView() {
        mImageback = findViewById(R.id.img_left_navagation_back);
        mImageback.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_return_black));
        mImageback.setOnClickListener(view -> {
            finish();
        });
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);
        mImageView = findViewById(R.id.image);
        mMediaName = findViewById(R.id.text_name);
        mMediaDescription = findViewById(R.id.text_description);
        mFollow = findViewById(R.id.follow);
        // Without an account the click opens login; -1 is passed as the position because the
        // button is not a list row.
        mFollow.setOnClickListener(view -> {
            if (getAccountInfo() == null) {
                ActivityUtils.routeLoginActivity(MediaDetailsActivity.this);
            } else {
                if (isSubscribed == 0) {
                    //未关注
                    WorkerNumPresent.newInstance().subWeMedia(media_id, mUid, mUserdesign, this, -1);
                } else {
                    //已关注
                    WorkerNumPresent.newInstance().unSubWeMedia(media_id, mUid, mUserdesign, -1, this);
                }
            }
        });
        // One bundle goes to both tab fragments, carrying media_id and tag 3. HotMediaFragment
        // checks that its host is this activity so that it puts media_id in the first request
        // argument.
        Bundle property_bundle = new Bundle();
        property_bundle.putInt("tag", 3);
        property_bundle.putInt("media_id", media_id);
        workerViewPagerAdapter = new WorkerViewPagerAdapter(getSupportFragmentManager());
        //文章
        workerViewPagerAdapter.addFragment(HotMediaFragment.newInstance(property_bundle), "文章");
        //简介
        workerNumSummaryFragment = WorkerNumSummaryFragment.newInstance(property_bundle);
        workerViewPagerAdapter.addFragment(workerNumSummaryFragment, "简介");
        mViewPager.setAdapter(workerViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNet() {
        getAccountInfo();
        WorkerNumPresent.newInstance().getMediaDetails(media_id, mUid, mUserdesign, this);
    }

    /**
     * Fields are read before posting and the view work runs on the UI thread; isSubscribed is
     * refreshed here, so the next click acts on the latest server state.
     */
    @Override
    public void loadData(MediaDetailBean mediaDetailBean) {
        //自媒体详情页
        MediaDetailBean.MediaBean media = mediaDetailBean.getMedia();
        String mediaName = media.getMediaName();
        String description = media.getDescription();
        String mediaFace = media.getMediaFace();
        String shortDescription = media.getShortDescription();
        isSubscribed = media.getIsSubscribed();
        runOnUiThread(() -> {
            setAddFollow(isSubscribed == 1);
            mMediaName.setText(mediaName);
            mMediaDescription.setText(shortDescription);
            // Glide caches the avatar on disk and shows the default head icon until the image
            // loads.
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(
                    MediaDetailsActivity.this)
                    .asBitmap()
                    .load(mediaFace)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            bitmapRequestBuilder.placeholder(R.drawable.me_icon_head).into(mImageView);
            //设置简介页布局
            workerNumSummaryFragment.setViewContent(mediaName, description);
        });
    }

    /**
     * The selected state, label and color change together, so the button always shows one of two
     * consistent looks.
     */
    private void setAddFollow(boolean followed) {
        if (followed) {
            mFollow.setSelected(true);
            mFollow.setText("已关注");
            mFollow.setTextColor(getResources().getColor(R.color.text_color_bbbb));
        } else {
            mFollow.setSelected(false);
            mFollow.setText("关注");
            mFollow.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void loadError(String error) {

    }

    /**
     * Fetches the details again so isSubscribed and the button flip, then posts ReLoadMysubscribe
     * and NotifyWebViewJsLoginSuccess; the position is the -1 sent from the button.
     */
    @Override
    public void addFollowMediaSuccess(WorkerNumBaseBean workerNumBaseBean, int position) {
        //关注成功
        initNet();
        //通知自媒体列表页刷新界面
        EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());
        EventBus.getDefault().post(new MessageEvent.NotifyWebViewJsLoginSuccess());
    }

    @Override
    public void addFollowMediaFail(String error, int position) {

    }

    /**
     * Runs the same refetch and the same two events as a successful follow.
     */
    @Override
    public void unSubscribeSuccess(WorkerNumBaseBean workerNumBaseBean, int position) {
        //取消关注
        initNet();
        //通知自媒体列表页刷新界面
        EventBus.getDefault().post(new MessageEvent.ReLoadMysubscribe());
        EventBus.getDefault().post(new MessageEvent.NotifyWebViewJsLoginSuccess());
    }

    @Override
    public void unSubscribeFail(String error, int position) {

    }

    /**
     * Any ReLoadMysubscribe, including the one HotMediaFragment posts after a follow from its
     * list, fetches the header again on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadList(MessageEvent.ReLoadMysubscribe reLoadMysubscribe) {
        //刷新页面
        Loger.e("123", "收到更新界面的消息--------------");
        initNet();
    }
}
