/*
 * Loads the sub-columns of column cid; RequestObserver.checked turns an answer marked unsuccessful
 * into onFail with the server's message.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.home.bean.FirstLevelColumn;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 获取一级栏目下的子栏目
 */
public class GetColumnsPresentImp {
    public void getColumns(int cid, RequestCallback<FirstLevelColumn> callback) {
        RequestObserver.request(RequestObserver.checked(HttpService.getInstance().getApiService().getColumns(cid)), callback);
    }
}
