/*
 * A SmartRefreshLayout header whose only content is a centered line of text, 50dp tall. The layout
 * calls onStateChanged as the pull goes on and onFinish when the refresh ends. Each call only
 * changes the text.
 */
package com.android.zghjb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import vellavio.android.com.depends.utils.DisplayUtil;

/**
 * 列表的下拉刷新头：以文字提示下拉、释放、刷新中、刷新完成
 */
public class NewHeaderView extends SimpleComponent implements RefreshHeader {
    private final TextView mTextState;

    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mTextState = new TextView(context);
        mTextState.setGravity(Gravity.CENTER);
        // The height is given in dp and converted, so the header is 50dp tall on any screen
        // density.
        addView(mTextState, LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 50));
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mTextState.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTextState.setText("释放立即刷新");
                break;
            case Refreshing:
                mTextState.setText("正在刷新...");
                break;
            // Other states leave the text as it was, so the done or failed text stays until the
            // next pull sets a new one.
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTextState.setText(success ? "刷新完成" : "刷新失败");
        // The return value is the delay in milliseconds that the layout waits, with the result
        // text showing, before it closes the header.
        return 500;
    }
}
