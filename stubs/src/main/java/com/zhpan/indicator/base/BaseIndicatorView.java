// Stand-in for viewpagerindicator (com.zhpan.indicator.base.BaseIndicatorView), the indicator base of BannerViewPager 3.x.
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An indicator view that keeps the page count and the current page and redraws on each change. */
public class BaseIndicatorView extends View implements IIndicator {
    private int mPageSize;
    private int mCurrentPosition;
    private int mNormalSliderColor;

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalSliderColor = normalColor;
        invalidate();
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getNormalSliderColor() {
        return mNormalSliderColor;
    }
}
