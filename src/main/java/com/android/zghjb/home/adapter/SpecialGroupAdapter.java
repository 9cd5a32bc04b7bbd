/*
 * Binds each ColumnBean to a row of the caller-supplied layout, setting only its column name into
 * text_columnname.
 */
package com.android.zghjb.home.adapter;

import androidx.annotation.LayoutRes;

import com.android.zghjb.R;
import com.android.zghjb.home.bean.ColumnBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SpecialGroupAdapter extends BaseQuickAdapter<ColumnBean, BaseViewHolder> {

    public SpecialGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnBean item) {
        helper.setText(R.id.text_columnname,item.getColumnName());
    }

}
