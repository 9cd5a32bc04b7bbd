/*
 * Centered modal dialog with a caller-supplied layout that closes only through its own views. The
 * caller sets a content listener, which fills in the views when the dialog is created, and a click
 * listener, which receives every click on the listed view ids. Both listeners must be set before
 * show(), because onCreate and onClick call them unconditionally.
 */
package com.android.zghjb.welcome.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.zghjb.R;

public class PermissionDialog extends AlertDialog implements View.OnClickListener {
    private int layoutResID;  //布局文件id
    private int[] listenedItem; //需要设置点击事件监听器的控件id

    private OnCenterItemClickListener listener; //中间控件点击事件监听器
    private OnSetViewContentListener viewContentListener;
    private Context context;

    /**
     * context must be an Activity, since onCreate casts it to read the display size, and every id
     * in listenedItems must exist in the layout, since each is looked up to attach the click
     * listener.
     */
    public PermissionDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        listenedItem = listenedItems;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);//显示在中间
        setContentView(layoutResID);

        // Runs after setContentView so the content listener can find the layout's views.
        initView(this);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The multiplication happens before the division in integer maths, so a 1080-pixel-wide
        // display gives 1080*6/8 = 810 pixels.
        p.width = d.getWidth() * 6/8;    //宽度为屏幕宽度的6/8
        p.height = d.getHeight();    //高度为屏幕高度
        getWindow().setAttributes(p);

        setCanceledOnTouchOutside(false); //点击窗口外边不取消
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
        // With back-press and outside touches disabled, the dialog closes only when the click
        // listener dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(PermissionDialog dialog) {
        viewContentListener.setViewContent(dialog);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }
    public void setViewContentListener(OnSetViewContentListener listener){
        this.viewContentListener=listener;
    }

    //点击按钮的事件监听器
    @Override
    public void onClick(View v) {
        // Every click, whatever its id, goes to the external listener, which tells the views apart
        // by id.
        switch (v.getId()) {
            default:
                //将事件处理转发到外部监听器，当然也可以直接在这里处理部分事件
                listener.OnCenterItemClick(this, v);
                break;
        }
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(PermissionDialog dialog, View view);
    }
    public interface OnSetViewContentListener{
        public void setViewContent(PermissionDialog dialog);
    }
}
