/*
 * Loads the site configuration; checked turns an unsuccessful answer into onFail with its message,
 * and results arrive on the main thread.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.home.bean.SiteConfig;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取城市列表
 */
public class GetSiteConfigPresent {
    public void getSiteConfig(RequestCallback<SiteConfig> callback) {
        RequestObserver.request(RequestObserver.checked(HttpService.getInstance().getApiService().getSiteConfig()), callback);
    }
}
