package com.android.zghjb.workenum.adapter;

import androidx.fragment.app.FragmentManager;

import com.android.zghjb.home.adapter.HomeViewPagerAdapter;

/**
 * The tabs of a media's page (文章, 简介), titled for TabLayout.
 */
public class WorkerViewPagerAdapter extends HomeViewPagerAdapter {
    public WorkerViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
