/*
 * Lists the saved home columns and lets the user reorder them by dragging up or down. Each move
 * swaps two entries of mColumns, the list the adapter is built on, saves the whole list through
 * SpColumnsHelper and sets mOrderChanged. The listener from newInstance handles closing and item
 * clicks, and refreshHomeColumnData posts the final order on the EventBus once per run of moves.
 */
package com.android.zghjb.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.utils.SpColumnsHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vellavio.android.com.live.utils.MessageEvent;

/**
 * 频道编辑（首页侧滑栏）：列出首页频道，点击跳到该频道，长按拖动改变顺序；
 * 改过的顺序即时保存，关闭时通知首页按新顺序重建频道。
 */
public class CustomColumnFragment extends BaseFragment {
    private final List<ColumnsBean> mColumns = new ArrayList<>();
    private BaseQuickAdapter<ColumnsBean, BaseViewHolder> mAdapter;
    private onCloseDrawerLayoutlistener mListener;
    /**
     * True from the first drag move until the new order has been posted.
     */
    private boolean mOrderChanged;

    public static CustomColumnFragment newInstance(Bundle bundle, onCloseDrawerLayoutlistener listener) {
        CustomColumnFragment fragment = new CustomColumnFragment();
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_custom_column;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.text_close).setOnClickListener(v -> mListener.closeDrawerLayout());
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<ColumnsBean, BaseViewHolder>(R.layout.item_custom_column, mColumns) {
            @Override
            protected void convert(BaseViewHolder helper, ColumnsBean item) {
                helper.setText(R.id.text_columnname, item.getColumnName());
            }
        };
        // An item click reports its position to the listener, then asks it to close.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            mListener.clickItem(position);
            mListener.closeDrawerLayout();
        });
        recycler.setAdapter(mAdapter);
        // Up and down drags only; the swipe flags are zero, so no swipe is started.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Both positions are read before notifying; e.g. dragging row 2 onto row 1 swaps
                // entries 2 and 1, then reports a move from 2 to 1.
                Collections.swap(mColumns, from.getAdapterPosition(), to.getAdapterPosition());
                mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                // Saving at each step keeps the stored order equal to the shown one.
                SpColumnsHelper.saveSubColumnsMessage(mActivity, mColumns);
                mOrderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recycler);
        initListData();
    }

    /** Shows the saved home columns in their saved order. */
    public void initListData() {
        List<ColumnsBean> columns = SpColumnsHelper.getSubColumnsList(ReadApplication.getInstance());
        // Clearing first means repeated calls replace the rows instead of adding duplicates.
        mColumns.clear();
        if (columns != null) {
            mColumns.addAll(columns);
        }
        // Before initView the adapter does not exist yet; it shows mColumns once it is created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** After the order was changed, has the home tabs rebuilt in the new order. */
    public void refreshHomeColumnData() {
        if (mOrderChanged) {
            mOrderChanged = false;
            // A copy is posted, so later drags do not change the list subscribers received.
            EventBus.getDefault().post(new MessageEvent.ReLoadHomeColumns(new ArrayList<>(mColumns)));
        }
    }

    /**
     * clickItem gets the adapter position of the tapped column.
     */
    public interface onCloseDrawerLayoutlistener {
        void closeDrawerLayout();

        void clickItem(int position);
    }
}
