/*
 * Turns each user-center call into an ApiService observable and runs it through one private
 * request method. That method subscribes on the IO scheduler and delivers on the Android main
 * thread. Some endpoints take query parameters; others take a JSON body built from a map through
 * HttpService.toRequestBody, with register and password reset sharing one body layout. The list
 * calls page by a row offset and the shared PAGE_SIZE. A ToastCallback subclass shows failures as
 * a short toast and leaves onSuccess to the subclass.
 */
package com.android.zghjb.usercenter.present;

import android.content.Context;

import com.android.zghjb.base.BaseBean;
import com.android.zghjb.home.bean.MyCollectArticleBean;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.network.api.ApiService;
import com.android.zghjb.user.bean.GetSMSCode;
import com.android.zghjb.usercenter.bean.ChangeUserInfo;
import com.android.zghjb.usercenter.bean.CheckPhoneCode;
import com.android.zghjb.usercenter.bean.ForgetPwd;
import com.android.zghjb.usercenter.bean.GetUserInfo;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.usercenter.bean.RegistBean;
import com.android.zghjb.viewutils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vellavio.android.com.live.present.RequestCallback;
import vellavio.android.com.live.present.ShowStatusCallBack;

/**
 * 用户中心请求：登录、注册、验证码、找回密码、用户信息和用户的稿件列表。
 * An answer with success false fails with its msg; a ShowStatusCallBack shows the dialog while the
 * request runs.
 */
public class UserCenterPresentImp {
    /**
     * Taken from the HttpService singleton when the presenter is constructed, so every presenter
     * shares one Retrofit service.
     */
    private final ApiService mApi = HttpService.getInstance().getApiService();

    public void login(int sid, String mobile, String pwdMd5, String sign, int flag, ShowStatusCallBack<LoginBean> callback) {
        // Sent as separate parameters rather than a JSON body.
        request(mApi.login(sid, mobile, pwdMd5, sign), callback);
    }

    public void loginByOtherEx(int sid, String openId, int type, String nickName, String avatar, String sign, int flag, ShowStatusCallBack<LoginBean> callback) {
        // Third-party login sends its fields as one JSON object; a null value such as a missing
        // avatar is left out, since Gson skips nulls by default.
        Map<String, Object> body = new HashMap<>();
        body.put("sid", sid);
        body.put("openId", openId);
        body.put("type", type);
        body.put("nickName", nickName);
        body.put("avatar", avatar);
        body.put("sign", sign);
        request(mApi.loginByOtherEx(HttpService.toRequestBody(body)), callback);
    }

    public void getSMSCode(String mobile, RequestCallback<GetSMSCode> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        request(mApi.getSMSCode(HttpService.toRequestBody(body)), callback);
    }

    public void checkPhoneCode(String code, String mobile, RequestCallback<CheckPhoneCode> callback) {
        request(mApi.checkPhoneCode(code, mobile), callback);
    }

    public void registerEx(int sid, String mobile, String code, String pwdMd5, RequestCallback<RegistBean> callback) {
        // Registration and password reset post the same four fields built by account.
        request(mApi.regist(HttpService.toRequestBody(account(sid, mobile, code, pwdMd5))), callback);
    }

    public void forgetPassword(int sid, String mobile, String code, String pwdMd5, RequestCallback<ForgetPwd> callback) {
        request(mApi.forgetUserPwd(HttpService.toRequestBody(account(sid, mobile, code, pwdMd5))), callback);
    }

    public void getUserBaseInfo(int uid, RequestCallback<GetUserInfo> callback) {
        request(mApi.getUserInfo(uid), callback);
    }

    public void modifyUserInfo(int uid, String userIDSign, String nickName, String mobile, RequestCallback<ChangeUserInfo> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid);
        body.put("userIDSign", userIDSign);
        body.put("nickName", nickName);
        body.put("mobile", mobile);
        request(mApi.changeUserInfo(HttpService.toRequestBody(body)), callback);
    }

    /** The user's favourites; rowNumber is the count of rows already loaded. */
    public void getMyFavoriteArticle(int uid, int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        request(mApi.getMyCollect(uid, rowNumber, AllColumnPresentImp.PAGE_SIZE), callback);
    }

    public void getMyArticles(int uid, int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        request(mApi.getMyCreatArticle(uid, rowNumber, AllColumnPresentImp.PAGE_SIZE), callback);
    }

    public void getMyReadArticle(int uid, String userIDSign, int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        // Reading history also sends the user's userIDSign along with the offset and page size.
        request(mApi.getMyReadArticlesList(uid, userIDSign, rowNumber, AllColumnPresentImp.PAGE_SIZE), callback);
    }

    public void getPushArticles(int rowNumber, RequestCallback<MyCollectArticleBean> callback) {
        // Push articles are requested without any uid, only by offset and page size.
        request(mApi.getPushArticles(rowNumber, AllColumnPresentImp.PAGE_SIZE), callback);
    }

    /**
     * The MD5 password goes under the key password, alongside sid, mobile and code.
     */
    private Map<String, Object> account(int sid, String mobile, String code, String pwdMd5) {
        Map<String, Object> body = new HashMap<>();
        body.put("sid", sid);
        body.put("mobile", mobile);
        body.put("code", code);
        body.put("password", pwdMd5);
        return body;
    }

    /**
     * Runs the observable once: the network call on an IO thread, the callbacks on the main
     * thread, and the dialog only for a ShowStatusCallBack.
     */
    private <T> void request(Observable<T> observable, RequestCallback<T> callback) {
        // Decided once per call; a plain RequestCallback gets no dialog.
        ShowStatusCallBack<T> status = callback instanceof ShowStatusCallBack ? (ShowStatusCallBack<T>) callback : null;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs in the caller's thread when subscribe is called, before
                        // the request starts.
                        if (status != null) {
                            status.showDialog("正在提交,请稍等!!");
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        // The dialog is closed before the callback runs, so a callback that opens
                        // a screen or another dialog finds it gone.
                        disMissDialog();
                        // A BaseBean whose success flag is false reaches onFail with its msg;
                        // other results, including types that are not BaseBean, go to onSuccess.
                        if (t instanceof BaseBean && !((BaseBean) t).isSuccess()) {
                            callback.onFail(((BaseBean) t).getMsg());
                        } else {
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disMissDialog();
                        callback.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void disMissDialog() {
                        if (status != null) {
                            status.disMissDialog();
                        }
                    }
                });
    }

    /** A callback whose failure is a toast. */
    public abstract static class ToastCallback<T> implements RequestCallback<T> {
        /**
         * Context used to show the failure toast.
         */
        private final Context mContext;

        protected ToastCallback(Context context) {
            mContext = context;
        }

        @Override
        public void onFail(String msg) {
            // Shows the server's msg or the error message for a short time; subclasses may
            // override this to do more.
            ToastUtils.showShort(mContext, msg);
        }
    }
}
