/*
 * Fetches the server configuration for a source id and screen size, running the request on an IO
 * thread and delivering the result on the main thread. A response flagged unsuccessful goes to
 * onFail with the server's message. A successful one goes to onSuccess and is then stored as JSON
 * under "cache_config" in both ACache and shared preferences. Its web URL also becomes the
 * application's share base URL.
 */
package com.android.zghjb.welcome.present;

import com.android.zghjb.ReadApplication;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.welcome.base.ConfigPresent;
import vellavio.android.com.live.present.RequestCallback;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;

public class ConfigPresentImp implements ConfigPresent {
    @Override
    public void getConfig(String sid, int width, int height, RequestCallback<AppConfig> callback) {
        HttpService.getInstance().getServerConfiguration(sid,width,height)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(AppConfig appConfig){

                        // An unsuccessful response is not cached, so any earlier stored
                        // configuration stays in place.
                        if(!appConfig.isSuccess()){
                            callback.onFail(appConfig.getMsg());
                            return;
                        }
                        // The callback runs before caching, so code it triggers that reads the
                        // cache still sees the previous configuration.
                        callback.onSuccess(appConfig);

                        String configStr=new Gson().toJson(appConfig);
                        ACache.get(ReadApplication.getInstance()).put("cache_config",configStr);
                        // newInstance is called with the file name before the static save, the
                        // same pairing this helper gets wherever it is used here.
                        SharedPreferencesUtil.newInstance(ReadApplication.getInstance(),"cache_config");
                        SharedPreferencesUtil.saveString("cache_config",configStr);
                        ReadApplication.getInstance().setShareBaseUrl(appConfig.getWebUrl());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Request errors arrive here and nothing is cached; getMessage may return
                        // null, so the callback can receive a null message.
                        callback.onFail(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
