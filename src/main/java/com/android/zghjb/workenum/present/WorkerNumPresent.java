/*
 * Sends the we-media requests through the shared ApiService and hands each answer to a listener
 * callback. Every call goes through request, which subscribes on the IO scheduler, delivers on the
 * main thread and turns a failure into its message string. The follow and unfollow calls wrap
 * their Observable with RequestObserver.checked first. They also echo the caller's list position
 * back to both callbacks, so the caller can update that row.
 */
package com.android.zghjb.workenum.present;

import com.android.zghjb.home.present.RequestObserver;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.network.api.ApiService;
import com.android.zghjb.workenum.bean.MediaDetailBean;
import com.android.zghjb.workenum.bean.MediaListBean;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.android.zghjb.workenum.bean.WorkerNumBaseBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * We-media requests (the media/... endpoints); every listener is called on the main thread.
 */
public class WorkerNumPresent {

    /**
     * Returns a fresh object each time; instances hold no state, so any one can be reused.
     */
    public static WorkerNumPresent newInstance() {
        return new WorkerNumPresent();
    }

    /**
     * Looked up on every request, so each call uses whatever ApiService HttpService holds at that
     * moment.
     */
    private static ApiService api() {
        return HttpService.getInstance().getApiService();
    }

    /**
     * The error callback receives Throwable.getMessage(), which can be null for an exception built
     * without a message.
     */
    private static <T> void request(Observable<T> observable, Consumer<T> success, Consumer<String> fail) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, e -> fail.accept(e.getMessage()));
    }

    /**
     * Articles of mediaID (0: of every media) older than lastArticleID (0: the newest page). The
     * server pages by lastArticleID alone, so columnID, rowNumber and sign are not sent.
     */
    public void getMediaNewsList(int mediaID, int columnID, int lastArticleID, int rowNumber, int uid, String sign,
                                 HotNewsListener<MediaNewsListBean> listener, boolean isRefresh) {
        // isRefresh is not part of the request; it only travels to the listener so the callback
        // can tell a refresh from a next-page load.
        request(api().getMediaArticles(mediaID, lastArticleID, uid),
                bean -> listener.getHotNewsListSuccess(isRefresh, bean),
                error -> listener.getHotNewsListFail(isRefresh, error));
    }

    /**
     * The accounts recommended to uid, each with whether uid follows it.
     */
    public void getRecommendWeMedia(int mediaID, int uid, String sign, LoadListener<MediaListBean> listener) {
        // The request carries uid alone; the answer goes to loadData and a failure message to
        // loadError.
        request(api().getRecommendMedia(uid), listener::loadData, listener::loadError);
    }

    public void subWeMedia(int mediaID, int uid, String sign, AddFollowMediaListener<WorkerNumBaseBean> listener, int position) {
        // The position passed in goes back unchanged to whichever callback fires.
        request(RequestObserver.checked(api().followMedia(mediaID, uid)),
                bean -> listener.addFollowMediaSuccess(bean, position),
                error -> listener.addFollowMediaFail(error, position));
    }

    public void unSubWeMedia(int mediaID, int uid, String sign, int position, UnSubscribeListener<WorkerNumBaseBean> listener) {
        request(RequestObserver.checked(api().unFollowMedia(mediaID, uid)),
                bean -> listener.unSubscribeSuccess(bean, position),
                error -> listener.unSubscribeFail(error, position));
    }

    public void getMediaDetails(int mediaID, int uid, String sign, LoadListener<MediaDetailBean> listener) {
        request(api().getMediaDetail(mediaID, uid), listener::loadData, listener::loadError);
    }

    public interface LoadListener<T> {
        void loadData(T t);

        void loadError(String error);
    }

    public interface HotNewsListener<T> {
        void getHotNewsListSuccess(boolean isRefresh, T t);

        void getHotNewsListFail(boolean isRefresh, String error);
    }

    public interface AddFollowMediaListener<T> {
        void addFollowMediaSuccess(T t, int position);

        void addFollowMediaFail(String error, int position);
    }

    public interface UnSubscribeListener<T> {
        void unSubscribeSuccess(T t, int position);

        void unSubscribeFail(String error, int position);
    }
}
