/*
 * Downloads a file through the streaming endpoint of ApiService and writes it to a local file off
 * the main thread, reporting failures through a DownLoadListener. getInstance must run before
 * download, because it builds the static Retrofit client and stores the listener that download and
 * writeFile both read. Each getInstance call replaces both, so the latest listener receives every
 * later failure. getApkPath picks and creates the folder that downloads go into.
 */
package com.android.zghjb.network.download;

import android.os.Environment;

import com.android.zghjb.ReadApplication;
import com.android.zghjb.network.api.ApiService;
import com.android.zghjb.network.interceptor.DownLoadListener;
import com.android.zghjb.network.interceptor.DownloadInterceptor;
import com.android.zghjb.utils.Loger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.reactivestreams.Subscriber;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * apk下载工具类
 */
public class DownLoadUtils {

    /**
     * Seconds, applied only to connecting and not to reading the body.
     */
    private static final int DEFAULT_TIMEOUT = 15;//超时时间
    /**
     * Stays null until getInstance runs, so calling download before it fails.
     */
    private static Retrofit retrofit;
    private static DownLoadUtils mInstance;
    private static DownLoadListener mListener;
    /**
     * Retrofit needs a base URL ending in a slash even though download passes a full address
     * through Url.
     */
    private static final String BaseUrl = "http://api.newsapp.example/api/";

    private DownLoadUtils() {

    }

    /**
     * Nothing is cached: every call builds a new client, Retrofit and instance.
     */
    public static DownLoadUtils getInstance(DownLoadListener listener) {
            mListener = listener;
            // The listener goes to the interceptor as well as to mListener, so the interceptor and
            // failure reports share one listener.
            DownloadInterceptor downloadInterceptor = new DownloadInterceptor(listener);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(downloadInterceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mInstance = new DownLoadUtils();
        return mInstance;
    }

    public static void download(String url, final File file, Subscriber subscriber){
        // The body is read on an io thread, then the file is written on a computation thread, and
        // a completed item is delivered on the Android main thread. Errors from the request reach
        // the listener's onFail with the exception message.
        retrofit.create(ApiService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                //请求要执行(subscribe)在新的线程中，该线程来自一个Scheduler线程池，每次请求都取池中空闲的，没有则创建。
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> responseBody.byteStream())
                .observeOn(Schedulers.computation()) //写文件在computation线程中进行
                .doOnNext(inputStream -> writeFile(inputStream,file))
                .observeOn(AndroidSchedulers.mainThread()) //请求结果在android UI线程中处理
                .subscribe(inputStream -> {}, e -> mListener.onFail(e.getMessage()));
    }

    /**
     * The existing file is deleted before writing. try-with-resources closes both the network
     * stream and the file on every exit path.
     */
    private static void writeFile(InputStream inputStream, File file) {
        if(file.exists()){
            file.delete();
        }
        try (InputStream in = inputStream; FileOutputStream fos = new FileOutputStream(file)) {
            // Bytes move in chunks of 10240, that is 1024 times 10.
            byte[] buffer = new byte[1024*10];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer,0,len);
            }
        } catch (FileNotFoundException e) {
            // Failures are reported here and not rethrown, so the Observable still emits normally
            // afterwards.
            mListener.onFail("FileNotFoundException");
        } catch (IOException e) {
            Loger.e("123","-------------cuowu ------"+ e.getMessage());
            mListener.onFail("IOException");
        }
    }

    /**
     * @return apk存放地址
     */
    public String getApkPath() {
        String apkPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // Uses the app's external "apk" folder when storage is mounted. Otherwise it uses an
            // "apk" folder under the internal files directory.
            apkPath = ReadApplication.getInstance().getExternalFilesDir("apk").getAbsolutePath();
        }else {
            apkPath = ReadApplication.getInstance().getFilesDir() + File.separator+"apk";
        }
        File file = new File(apkPath);
        Loger.e("123","--------------文件目录-----------"+apkPath);
        // Creates any missing folders so that callers can write into the returned path.
        if (!file.exists()) {
            file.mkdirs();
        }
        return apkPath;
    }

}
