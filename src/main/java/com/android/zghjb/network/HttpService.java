/*
 * Builds one Retrofit client over OkHttp that decodes JSON with Gson and returns RxJava2
 * observables, and hands out its ApiService implementation. The instance is created the first time
 * getInstance is called, when the nested holder class is initialised. toRequestBody serialises a
 * map with the shared gson for endpoints that take a JSON body.
 */
package com.android.zghjb.network;

import com.android.zghjb.network.api.ApiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vellavio.android.com.depends.bean.AppConfig;

/**
 * The app's client of the news server: one Retrofit over {@link ApiService}.
 */
public class HttpService {
    /**
     * Shared Gson that writes characters such as < > = & literally instead of as unicode escapes;
     * Retrofit's converter uses its own default Gson, not this one.
     */
    public static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();
    private static final String BaseUrl = "http://api.newsapp.example/api/";
    private ApiService apiService;

    private HttpService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static HttpService getInstance() {
        // The JVM initialises Wrapper once, on this first access, which is when the Retrofit
        // client is built.
        return Wrapper.httpService;
    }

    private static class Wrapper {
        static HttpService httpService = new HttpService();
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** A JSON request body made from the map, for the endpoints that take one. */
    public static RequestBody toRequestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(map));
    }

    public Observable<AppConfig> getServerConfiguration(String sid, int width, int height) {
        return apiService.getConfig(sid, width, height);
    }
}
