package com.android.zghjb.greenhouse.bean;

import com.android.zghjb.base.BaseBean;

/**
 * 上传文件的结果：文件的地址。
 */
public class UploadFileBean extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
