package com.android.zghjb.workenum;

import android.os.Bundle;

import com.android.zghjb.utils.BindEventBus;
import com.android.zghjb.workenum.view.HotMediaFragment;

/**
 * The home page's 中医说 tab: every media's articles with the recommended accounts (the
 * HomeActivity variant of HotMediaFragment; no media_id, so all media).
 */
@BindEventBus
public class WorkerNumberFragment extends HotMediaFragment {

    public static WorkerNumberFragment newInstance(Bundle bundle) {
        WorkerNumberFragment fragment = new WorkerNumberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
