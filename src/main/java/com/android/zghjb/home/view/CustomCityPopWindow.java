/*
 * Builds a drop-down list of city names: build stores the activity and listener, setData makes the
 * ListView and the PopupWindow, and show places it under an anchor, so the calls must come in that
 * order.
 */
package com.android.zghjb.home.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 城市选择弹窗：列出城市，点击后把位置交给监听
 */
public class CustomCityPopWindow {
    private Activity mActivity;
    private OnClickCityListener mListener;
    private PopupWindow mPopupWindow;

    public CustomCityPopWindow build(Activity activity, OnClickCityListener listener) {
        mActivity = activity;
        mListener = listener;
        return this;
    }

    public CustomCityPopWindow setData(ArrayList<String> citys) {
        ListView listView = new ListView(mActivity);
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, citys));
        // The popup closes before the listener runs; the position indexes the citys list given to
        // setData.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            mListener.click(position);
        });
        // Full width and as tall as its rows; focusable true lets it take the back key.
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return this;
    }

    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public interface OnClickCityListener {
        void click(int position);
    }
}
