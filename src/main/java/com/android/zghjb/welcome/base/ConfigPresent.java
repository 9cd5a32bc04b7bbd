/*
 * Contract for fetching the app configuration for a source id and screen size, with the result
 * delivered through a callback.
 */
package com.android.zghjb.welcome.base;

import com.android.zghjb.base.IPresent;
import vellavio.android.com.live.present.RequestCallback;

import vellavio.android.com.depends.bean.AppConfig;

public interface ConfigPresent extends IPresent {
    void getConfig(String sid,int width,int height, RequestCallback<AppConfig> callback);
}
