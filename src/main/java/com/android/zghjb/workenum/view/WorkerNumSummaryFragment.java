package com.android.zghjb.workenum.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;

/**
 * The "简介" tab of a media's page: its name and description.
 */
public class WorkerNumSummaryFragment extends BaseFragment {
    private String mName;
    private String mDescription;
    private TextView mTextName;
    private TextView mTextDescription;

    public static WorkerNumSummaryFragment newInstance(Bundle bundle) {
        WorkerNumSummaryFragment fragment = new WorkerNumSummaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_worker_summary;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTextName = view.findViewById(R.id.text_name);
        mTextDescription = view.findViewById(R.id.text_description);
        showContent();
    }

    /**
     * May come before the view exists; the text is kept and shown once it does.
     */
    public void setViewContent(String name, String description) {
        mName = name;
        mDescription = description;
        if (mTextName != null) {
            showContent();
        }
    }

    private void showContent() {
        mTextName.setText(mName);
        mTextDescription.setText(mDescription);
    }
}
