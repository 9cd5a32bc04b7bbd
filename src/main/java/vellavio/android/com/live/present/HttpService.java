/*
 * Holds one shared Retrofit client for the order endpoints and turns flat argument lists into
 * requests. The instance is built on the first getInstance call and then shared. sorderAll passes
 * its values straight through as query parameters. createOrder and checkPayStatus put their
 * arguments into maps, serialize them with the shared Gson and send the JSON as the request body.
 * No request is sent until the returned Observable is subscribed.
 */
package vellavio.android.com.live.present;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import vellavio.android.com.live.bean.CheckPayStatusBean;
import vellavio.android.com.live.bean.CreateOrderBean;
import vellavio.android.com.live.bean.Sorder;

public class HttpService {
    public static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();
    /**
     * Retrofit requires a base URL, but every ApiService endpoint is a full URL, so no request
     * here resolves against it.
     */
    private static final String BaseUrl = "https://service.example/api/";
    private ApiService apiService;
    private HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("321", "retrofitBack =============" + message);
        }
    });

    private HttpService() {
        // requests carry the user token in URLs and bodies, so nothing is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static HttpService getInstance() {
        return Wrapper.httpService;
    }

    private static class Wrapper {
        /**
         * The JVM initializes Wrapper, and so constructs HttpService, only on the first read of
         * this field; class initialization runs once, so concurrent first callers get the same
         * instance.
         */
        static HttpService httpService = new HttpService();
    }

    public Observable<Sorder> sorderAll(String paymentID, String token, String goodsKey) {
        return apiService.sorder(paymentID, token, goodsKey);
    }

    public Observable<CreateOrderBean> createOrder(String sid, String token,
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
                                                   String articleType) {
        // The order fields sit at the top level and the article details go in a nested map under
        // otherInfo, giving {"sid":…,"title":…,"otherInfo":{"imgUrl":…,"title":…}}; the nested
        // title carries articleTitle, separate from the order's own title.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("token", token);
        map.put("title", title);
        map.put("description", description);
        map.put("goodsKey", goodsKey);
        map.put("type", type);
        map.put("objectID", objectID);
        map.put("businessmanID", businessmanID);
        map.put("paymentID", paymentID);
        map.put("channel", channel);
        map.put("successUrl", successUrl);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("imgUrl", imgUrl);
        map1.put("articleUrl", articleUrl);
        map1.put("title", articleTitle);
        map1.put("articleType", articleType);
        map.put("otherInfo", map1);
        // Gson leaves out null map values unless serializeNulls is set, so a null argument drops
        // its key from the JSON instead of sending null.
        String strEntity = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), strEntity);
        return apiService.createOrder(requestBody);
    }

    public Observable<CheckPayStatusBean> checkPayStatus(String paymentID, String token, String orderNo) {
        // Produces a flat object such as {"paymentID":"p","token":"t","orderNo":"n"}; HashMap does
        // not fix the key order.
        Map<String, Object> map = new HashMap<>();
        map.put("paymentID", paymentID);
        map.put("token", token);
        map.put("orderNo", orderNo);
        String strEntity = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), strEntity);
        return apiService.checkPayStatus(requestBody);
    }

}
