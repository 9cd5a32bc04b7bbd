package com.android.zghjb.home.present;

import com.android.zghjb.base.Answer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vellavio.android.com.live.present.RequestCallback;

/**
 * Runs a request on the io scheduler and hands its result to the callback on the main thread.
 */
public class RequestObserver<T> implements Observer<T> {
    private final RequestCallback<T> callback;

    private RequestObserver(RequestCallback<T> callback) {
        this.callback = callback;
    }

    static <T> void request(Observable<T> observable, RequestCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(callback));
    }

    /** The request, failing with the server's message when its answer is marked unsuccessful. */
    public static <T extends Answer> Observable<T> checked(Observable<T> observable) {
        return observable.map(t -> {
            if (!t.isSuccess()) {
                throw new Exception(t.getMsg());
            }
            return t;
        });
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFail(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
