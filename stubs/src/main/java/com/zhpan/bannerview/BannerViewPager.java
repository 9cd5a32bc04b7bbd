// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.BannerViewPager, zhpanvip/BannerViewPager).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.constants.PageStyle;
import com.zhpan.indicator.base.IIndicator;

import java.util.List;

/**
 * A ViewGroup holding a ViewPager2 whose pages come from a {@link BaseBannerAdapter}. Pages turn
 * every interval while auto play is on and the banner is attached (and its lifecycle, when one is
 * given, is resumed); the indicator is told of the page count and of every selected page.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private IIndicator mIndicator;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval = 3000;
    private boolean mCanLoop = true;
    private boolean mAutoPlay;
    private int mNormalSliderColor;
    private int mCheckedSliderColor;
    private int mPageMargin;
    private int mRevealWidth;
    private int mPageStyle = PageStyle.NORMAL;
    /**
     * Touches do not pause this timer: a page can turn while the user holds it, and a swipe leaves
     * the countdown running. The library stops the loop on touch down and restarts it on release.
     */
    private final Runnable mNextPage = this::showNextPage;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
            }
        });
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                stopLoop();
            }
        });
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalSliderColor = normalColor;
        mCheckedSliderColor = checkedColor;
        return this;
    }

    /** The indicator views used here are placed by their layout, so the gravity is not applied. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    /** ViewPager2 scrolls at its own speed; the duration is not applied. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        mPageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IIndicator indicator) {
        mIndicator = indicator;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        return this;
    }

    public void create(List<T> data) {
        mAdapter.setData(data, mOnPageClickListener);
        mViewPager.setPageTransformer(new MarginPageTransformer(mPageMargin));
        if (mPageStyle == PageStyle.MULTI_PAGE) {
            RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
            recyclerView.setPadding(mRevealWidth + mPageMargin, 0, mRevealWidth + mPageMargin, 0);
            recyclerView.setClipToPadding(false);
        }
        mViewPager.setAdapter(mAdapter);
        if (mIndicator != null) {
            mIndicator.setSliderColor(mNormalSliderColor, mCheckedSliderColor);
            mIndicator.setPageSize(data.size());
            mIndicator.onPageSelected(0);
        }
        startLoop();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    private void startLoop() {
        stopLoop();
        if (mAutoPlay && mAdapter != null && mAdapter.getItemCount() > 1) {
            postDelayed(mNextPage, mInterval);
        }
    }

    private void stopLoop() {
        removeCallbacks(mNextPage);
    }

    private void showNextPage() {
        int next = mViewPager.getCurrentItem() + 1;
        if (next < mAdapter.getItemCount() || mCanLoop) {
            // With loop on, the last page goes back to page 0 (next % count) and scrolls back over
            // every page. The library instead gives its adapter a very large item count, so both
            // auto play and swiping run on past the ends.
            mViewPager.setCurrentItem(next % mAdapter.getItemCount());
            postDelayed(mNextPage, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
