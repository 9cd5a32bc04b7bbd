package com.android.zghjb.base;

/**
 * An answer of the server that says whether the request succeeded, with its message.
 */
public interface Answer {
    boolean isSuccess();

    String getMsg();
}
