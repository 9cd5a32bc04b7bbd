package com.android.zghjb.welcome.callback;

/**
 * Result of one upload; flag is the value the caller passed with the file, handed back unchanged.
 */
public interface UploadFileRequestCallback<T> {
    void onSuccess(int flag, T info);

    void onFail(int flag, String msg);
}
