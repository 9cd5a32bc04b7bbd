/*
 * Fetches the media info for a city name and, on success, stores it as JSON under the
 * file_name_EnvironInfor_cache key of the app-wide ACache before passing it on. Failures pass
 * straight through to the caller.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.ReadApplication;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.bean.CityMedia;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取城市视讯（环境号），成功时缓存到 file_name_EnvironInfor_cache
 */
public class EnvironInforByCityPresent {
    public void getEnvironInforByCity(String city, RequestCallback<CityMedia> callback) {
        RequestObserver.request(HttpService.getInstance().getApiService().getCityMedia(city), new RequestCallback<CityMedia>() {
            @Override
            public void onSuccess(CityMedia cityMedia) {
                // The cache write comes before the caller's onSuccess, so code run from that
                // callback can already read the cached copy.
                ACache.get(ReadApplication.getInstance()).put("file_name_EnvironInfor_cache", HttpService.gson.toJson(cityMedia));
                callback.onSuccess(cityMedia);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }
}
