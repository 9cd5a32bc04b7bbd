/*
 * Builds a Dialog through a fluent chain. init must come first because every other step uses
 * mDialog. setLayout inflates the content and sizes the window, and it must precede setView and
 * setViewClick, which use the inflated layout. setViewClick ends the chain by returning the Dialog
 * itself.
 */
package vellavio.android.com.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogHelper {

    private Activity mActivity;
    private Dialog mDialog;
    private View layout;
    private Window window;
    public DialogHelper init(Activity activity, int dialogStyle) {

        this.mActivity = activity;
        // A style of 0 means no custom theme, so the one-argument constructor uses the default
        // dialog theme.
        if (dialogStyle == 0)
            mDialog = new Dialog(activity);
        else
            mDialog = new Dialog(activity, dialogStyle);
        return this;
    }


    public DialogHelper setLayout(int layout, int width,int gray) {
        View view = View.inflate(mActivity, layout, null);
        this.layout=view;
        mDialog.setContentView(view);
        window = mDialog.getWindow();
        if (null != window) {
            // 1 renders the dialog in grayscale
            if(gray==1) {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 maps every color to gray; the filter is drawn through a hardware
                // layer on the decor view, so the whole window turns gray.
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // A width above 0 is exact pixels, -1 fills the parent, and anything else wraps the
            // content; for example 600 gives 600 px, while 0 or -2 wrap.
            if (width > 0) {
                lp.width = width;
            } else if (width == -1) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//全屏
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(lp.width, lp.height);
        }
        return this;
    }
    public DialogHelper setView(ViewSetListener listener) {
        listener.setView( this.layout);
        return this;
    }

    public Dialog setViewClick(ChildClickListener clickListener) {
        if (null != layout) setViewClick((ViewGroup) this.layout, clickListener);
        return mDialog;
    }

    /**
     * Walks the tree depth-first, giving children listeners before their parent; every ViewGroup,
     * the root included, reports its own id, and each click passes the root layout along.
     */
    private void setViewClick(View view, ChildClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                setViewClick(viewGroup.getChildAt(i), listener);
            }
            viewGroup.setOnClickListener(v -> listener.OnClick(layout, viewGroup.getId()));
        } else {
            view.setOnClickListener(v -> {
                        listener.OnClick(layout, v.getId());
                    }
            );
        }
    }

    public DialogHelper setGravity(int gravity) {
        // window is normally set by setLayout; if setGravity runs first, it is fetched here
        // instead.
        if (null == window) window = mDialog.getWindow();
        window.setGravity(gravity);
        return this;
    }

    public DialogHelper setAnimations(int animations) {
        if (mDialog != null)
            mDialog.getWindow().setWindowAnimations(animations);
        return this;
    }

    public Dialog show() {
        if (mDialog != null)
            mDialog.show();
        return mDialog;
    }

    public Dialog dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
        return mDialog;
    }

    public interface ChildClickListener {
        void OnClick(View layout, int viewId);
    }

    public interface ViewSetListener {
        void setView(View layout);
    }
}
