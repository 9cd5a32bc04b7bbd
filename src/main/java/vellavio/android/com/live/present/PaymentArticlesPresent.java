/*
 * Runs the three HttpService order calls and reports to a ShowStatusCallBack. Each method
 * subscribes at once, so calling it starts the request. The network work runs on the RxJava io
 * scheduler, and responses and errors are delivered on the Android main thread. When the
 * subscription starts, the callback is asked to show a submitting dialog, and then the one parsed
 * response goes to onSuccess.
 */
package vellavio.android.com.live.present;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vellavio.android.com.live.bean.CheckPayStatusBean;
import vellavio.android.com.live.bean.CreateOrderBean;
import vellavio.android.com.live.bean.Sorder;

public class PaymentArticlesPresent {
    public void sorderAll(String paymentID, String token, String goodsKey, ShowStatusCallBack<Sorder> callback) {
        HttpService.getInstance().sorderAll(paymentID, token, goodsKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Sorder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that called sorderAll, not through the
                        // main-thread scheduler, so callers invoke this from the main thread for
                        // showDialog to touch the UI; the disposable is fresh here, so the check
                        // normally passes.
                        if (!d.isDisposed()) {
                            callback.showDialog("正在提交,请稍等!!");
                        }
                    }

                    @Override
                    public void onNext(Sorder sorder) {
                        // Retrofit's Observable emits the single parsed body and then completes,
                        // so this fires once per request and onComplete has nothing left to do.
                        callback.onSuccess(sorder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    public void createOrder(
            String sid, String token,
            String title,
            String description,
            String goodsKey,
            String type,
            String objectID,
            String businessmanID,
            String paymentID,
            String channel,
            String successUrl,
            String imgUrl,
            String articleUrl,
            String articleTitle,
            String articleType,
            ShowStatusCallBack<CreateOrderBean> callback) {
        // Arguments are forwarded in the order HttpService.createOrder declares them; since all
        // are Strings, swapping two would still compile and send the wrong fields.
        HttpService.getInstance().createOrder(sid, token, title, description, goodsKey,
                type, objectID, businessmanID, paymentID, channel, successUrl, imgUrl, articleUrl, articleTitle, articleType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateOrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            callback.showDialog("正在提交,请稍等!!");
                        }
                    }

                    @Override
                    public void onNext(CreateOrderBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message can be null for exceptions built without one;
                        // the full exception still goes to the log.
                        callback.onFail(e.getMessage());
                        Log.e("onError", e + "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Follows the same flow as createOrder: a dialog on subscribe, the decoded CheckPayStatusBean
     * to onSuccess, and the error message to onFail.
     */
    public void checkPayStatus(String paymentID, String token, String orderNo, ShowStatusCallBack<CheckPayStatusBean> callback) {
        HttpService.getInstance().checkPayStatus(paymentID, token, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckPayStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            callback.showDialog("正在提交,请稍等!!");
                        }
                    }

                    @Override
                    public void onNext(CheckPayStatusBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e.getMessage());
                        Log.e("onError", e + "");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
