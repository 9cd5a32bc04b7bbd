package com.android.zghjb.network.interceptor;

/**
 * Reports a download. onProgress gets the percentage read so far.
 */
public interface DownLoadListener {
    void onStartDownload();

    void onProgress(int percent);

    void onFinishDownload();

    void onFail(String message);
}
