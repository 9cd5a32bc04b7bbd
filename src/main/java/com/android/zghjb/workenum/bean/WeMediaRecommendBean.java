package com.android.zghjb.workenum.bean;

import java.util.List;

/**
 * The recommended-accounts card placed among the article rows.
 */
public class WeMediaRecommendBean extends MediaNewsListBean.ListBean {
    private List<MediaListBean.ListBean> data;

    public List<MediaListBean.ListBean> getData() {
        return data;
    }

    public void setData(List<MediaListBean.ListBean> data) {
        this.data = data;
    }
}
