/*
 * Declares the Retrofit endpoints for goods orders: a paid-status lookup sent as query parameters,
 * plus order creation and pay-status checks sent as JSON bodies, each returned as an RxJava
 * Observable.
 */
package vellavio.android.com.live.present;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import vellavio.android.com.live.bean.CheckPayStatusBean;
import vellavio.android.com.live.bean.CreateOrderBean;
import vellavio.android.com.live.bean.Sorder;

public interface ApiService {

    /**
     * The path is a full URL, so Retrofit uses it as given instead of resolving it against the
     * client's base URL.
     */
    @GET("https://service.example/goodsorder/isPayed")
    Observable<Sorder> sorder(@Query("paymentID") String paymentID,@Query("token")String token,@Query("goodsKey")String goodsKey);


    @POST("https://service.example/goodsorder/createOrder")
    Observable<CreateOrderBean> createOrder(@Body RequestBody requestBody);

    @POST("https://service.example/goodsorder/checkPayStatus")
    Observable<CheckPayStatusBean> checkPayStatus(@Body RequestBody requestBody);
}
