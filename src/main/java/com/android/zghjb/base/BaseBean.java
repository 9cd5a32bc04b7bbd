package com.android.zghjb.base;

/**
 * 接口返回的公共部分：是否成功及提示信息。
 */
public class BaseBean implements Answer {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
