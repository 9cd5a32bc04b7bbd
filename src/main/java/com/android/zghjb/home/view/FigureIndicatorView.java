/*
 * Draws the banner page number as a circle 32dp across with centered white text such as 2/5, and
 * draws nothing when there are fewer than two pages.
 */
package com.android.zghjb.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zhpan.indicator.base.BaseIndicatorView;

import vellavio.android.com.depends.utils.DisplayUtil;

/**
 * 轮播图的数字指示器：圆形底色上显示 "当前页/总页数"
 */
public class FigureIndicatorView extends BaseIndicatorView {
    private final int mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FigureIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = DisplayUtil.dip2px(context, 16);
        mPaint.setTextSize(DisplayUtil.dip2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size whatever the measure specs: 2 × mRadius on both sides.
        setMeasuredDimension(2 * mRadius, 2 * mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getPageSize() < 2) {
            return;
        }
        mPaint.setColor(getNormalSliderColor());
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        mPaint.setColor(Color.WHITE);
        // Centers the text vertically; e.g. with ascent -11 and descent 3, the baseline is mRadius
        // + 4, so the glyphs sit centered on the circle.
        float baseline = mRadius - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText((getCurrentPosition() + 1) + "/" + getPageSize(), mRadius, baseline, mPaint);
    }
}
