package com.android.zghjb.greenhouse.present;

import com.android.zghjb.greenhouse.bean.ImageBean;
import com.android.zghjb.greenhouse.bean.SaveAppArticleBean;
import com.android.zghjb.greenhouse.bean.UploadFileBean;
import com.android.zghjb.home.present.RequestObserver;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.welcome.callback.UploadFileRequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import vellavio.android.com.live.present.ShowStatusCallBack;

/**
 * Uploads the files of a forum post and saves the post.
 */
public class SaveArticlePresent {

    /**
     * Sends the file as the multipart part "file"; flag comes back unchanged in the callback.
     * fileType: 0 image, 1 video. The upload URL fixes sid and dir itself.
     */
    public void uploadFile(int sid, String localPath, int flag, int fileType, UploadFileRequestCallback<UploadFileBean> callback) {
        File file = new File(localPath);
        RequestBody body = RequestBody.create(MediaType.parse(fileType == 0 ? "image/*" : "video/*"), file);
        RequestObserver.checked(HttpService.getInstance().getApiService().uploadFile(MultipartBody.Part.createFormData("file", file.getName(), body)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.onSuccess(flag, bean), e -> callback.onFail(flag, e.getMessage()));
    }

    /**
     * Posts the article as JSON to appSaveArticle; the dialog shows while it is sent and is
     * dismissed before onSuccess or onFail (an error or an answer with success false).
     */
    public void saveAppArticlePrent(int columnID, String title, int uid, String userSign, String abstractText,
                                    String content, String linkUrl, int articleType, ArrayList<ImageBean> images,
                                    String videoUrl, ShowStatusCallBack<SaveAppArticleBean> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnID", columnID);
        map.put("title", title);
        map.put("userID", uid);
        map.put("userIDSign", userSign);
        map.put("abstract", abstractText);
        map.put("content", content);
        map.put("linkUrl", linkUrl);
        map.put("articleType", articleType);
        map.put("images", images);
        map.put("videoUrl", videoUrl);
        RequestObserver.checked(HttpService.getInstance().getApiService().saveArticle(HttpService.toRequestBody(map)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveAppArticleBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.showDialog("正在提交,请稍等!!");
                    }

                    @Override
                    public void onNext(SaveAppArticleBean bean) {
                        callback.disMissDialog();
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.disMissDialog();
                        callback.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
