/*
 * Builder collects ShareItems and an animation style. create() constructs the popup, which builds
 * one text row per item and shows itself under the anchor before returning. Both a row tap and the
 * dismiss call the listener, so setOnFlipClickListener must follow create() before the user can
 * touch the menu. A tap reports the row's index and then dismisses, which fires the listener's
 * dismiss as well.
 */
package vellavio.android.com.depends.widget.flipshare;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of ShareItems dropped down under an anchor view; a tap reports its index and closes it.
 */
public class FlipShareView extends PopupWindow {
    private OnFlipClickListener mListener;

    private FlipShareView(Activity activity, View anchor, List<ShareItem> items, int animType) {
        // Focusable, so the popup takes key events and a back press closes it.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels: the vertical padding of each row, doubled for the sides.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            ShareItem item = items.get(i);
            TextView text = new TextView(activity);
            text.setText(item.title);
            text.setTextColor(item.titleColor);
            text.setBackgroundColor(item.bgColor);
            text.setPadding(padding * 2, padding, padding * 2, padding);
            // A per-row copy of i, captured by the lambda as the reported index.
            int position = i;
            text.setOnClickListener(v -> {
                mListener.onItemClick(position);
                dismiss();
            });
            list.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The Builder's default is 0 when setAnimType is never called, which PopupWindow takes as
        // no animation.
        setAnimationStyle(animType);
        setOnDismissListener(() -> mListener.dismiss());
        showAsDropDown(anchor);
    }

    public void setOnFlipClickListener(OnFlipClickListener listener) {
        mListener = listener;
    }

    public interface OnFlipClickListener {
        void onItemClick(int position);

        void dismiss();
    }

    public static class Builder {
        private final Activity mActivity;
        private final View mAnchor;
        private final List<ShareItem> mItems = new ArrayList<>();
        private int mAnimType;

        public Builder(Activity activity, View anchor) {
            mActivity = activity;
            mAnchor = anchor;
        }

        public Builder addItems(List<ShareItem> items) {
            // Appends, so repeated calls add up in call order.
            mItems.addAll(items);
            return this;
        }

        /**
         * A PopupWindow animation style; -1 keeps the platform's default.
         */
        public Builder setAnimType(int animType) {
            mAnimType = animType;
            return this;
        }

        /**
         * Builds the menu and shows it under the anchor.
         */
        public FlipShareView create() {
            return new FlipShareView(mActivity, mAnchor, mItems, mAnimType);
        }
    }
}
