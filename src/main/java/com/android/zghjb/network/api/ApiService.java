/*
 * Declares the app's HTTP endpoints as a Retrofit interface, each returning an RxJava Observable
 * that yields the response parsed into a bean type. Relative paths such as getArticles are
 * resolved against the base URL of the Retrofit instance that creates the interface, while the
 * full http addresses ignore that base entirely. Requests go out in one of several shapes: query
 * parameters on GET, form fields under FormUrlEncoded, a caller-built JSON RequestBody under a
 * Content-type header, a multipart part for uploads, or a streamed body fetched from a
 * caller-given Url. DownLoadUtils below builds this interface with its own base URL and calls only
 * download.
 */
package com.android.zghjb.network.api;

import com.android.zghjb.base.BaseBean;
import com.android.zghjb.comment.bean.CommentListBean;
import com.android.zghjb.comment.bean.SubmitCommentBean;
import com.android.zghjb.greenhouse.bean.SaveAppArticleBean;
import com.android.zghjb.greenhouse.bean.UploadFileBean;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.ArticleDetail;
import com.android.zghjb.home.bean.CityMedia;
import vellavio.android.com.live.bean.CreateOrderBean;
import com.android.zghjb.home.bean.EventBean;
import com.android.zghjb.home.bean.FirstLevelColumn;
import com.android.zghjb.home.bean.IsCollectBean;
import com.android.zghjb.home.bean.MyCollectArticleBean;
import com.android.zghjb.home.bean.MySubArticlesBean;
import com.android.zghjb.home.bean.MySubColumns;
import com.android.zghjb.home.bean.ParentColumn;
import com.android.zghjb.home.bean.SiteConfig;
import vellavio.android.com.live.bean.Sorder;
import com.android.zghjb.home.bean.SubColumns;
import com.android.zghjb.home.bean.SunColumnBean;
import com.android.zghjb.home.bean.VoiceBean;
import com.android.zghjb.user.bean.GetSMSCode;
import com.android.zghjb.user.bean.MyCommentBean;
import com.android.zghjb.usercenter.bean.ChangeUserInfo;
import com.android.zghjb.usercenter.bean.ChangeUserPwd;
import com.android.zghjb.usercenter.bean.CheckPhoneCode;
import com.android.zghjb.usercenter.bean.ForgetPwd;
import com.android.zghjb.usercenter.bean.GetUserInfo;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.usercenter.bean.RegistBean;
import com.android.zghjb.workenum.bean.MediaDetailBean;
import com.android.zghjb.workenum.bean.MediaListBean;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.android.zghjb.workenum.bean.WorkerNumBaseBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import vellavio.android.com.depends.bean.AppConfig;

/**
 * 网络请求api：相关url请求
 */

public interface ApiService {
    /** 1.1.获取短信验证码 @param mobile 手机号*/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("getSMSCode")
    Observable<GetSMSCode> getSMSCode(@Body RequestBody mobile);

    /** 1.1.获取站点配置信息   @param appCode 站点编码*/
    @GET("getConfig")
    Observable<AppConfig> getConfig(@Query("sid")String appCode, @Query("width")int viewWidth, @Query("height")int viewHeight);

    /**下载APK*/
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);


    /** 1.2.第三方登录接口：@param loginMessge 登录信息 */
    @Headers("Content-type:application/json")
    @POST("loginByOtherEx")
    Observable<LoginBean> loginByOtherEx(@Body RequestBody loginMessge);

    /** 1.3.登录接口 */
    @POST("loginEx?")
    @FormUrlEncoded
    Observable<LoginBean> login(@Field("sid")int sid, @Field("mobile")String mobile, @Field("password")String pwd,@Field("sign")String sign);

    /** 1.4.登录接口（与login请求相同） */
    @POST("loginEx?")
    @FormUrlEncoded
    Observable<LoginBean> createOrder(@Field("sid")int sid, @Field("mobile")String mobile, @Field("password")String pwd,@Field("sign")String sign);

    /** 1.5.注册接口 @param registMessge 注册信息 */
    @POST("registerEx?")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<RegistBean> regist(@Body RequestBody registMessge);

    /** 1.6.校验短信验证码 @param sms 验证码*/
    @GET("checkPhoneCode")
    Observable<CheckPhoneCode> checkPhoneCode(@Query("code")String sms,@Query("mobile")String mobile);

    /** 1.7.忘记密码接口 @param forgeMessage 忘记密码相关信息 */
    @POST("forgetPassword?")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<ForgetPwd> forgetUserPwd(@Body RequestBody forgeMessage);

    /** 1.8.修改密码 @param userId 用户ID @param userOldPwd 旧密码 @param userNewPwd 新密码 */
    @POST("modifyPassword?")
    @FormUrlEncoded
    Observable<ChangeUserPwd> changeUserPwd(@Field("uid")int userId, @Field("oldPassword")String userOldPwd, @Field("newPassword")String userNewPwd);

    /**
     * 1.9.提交个人信息
     */
    @POST("modifyUserInfo?")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<ChangeUserInfo> changeUserInfo(@Body RequestBody userInfoMessage);

    /**
     * 1.10.获取用户基本信息
     */
    @GET("getUserBaseInfo?")
    Observable<GetUserInfo> getUserInfo(@Query("uid")int uId);

    /**
     * 1.11.用户删除接口
     */
    @POST("removeUser")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<BaseBean> removeUser(@Body RequestBody removeUser);

    /**
     * 2.1. 获取首页一级栏目内容接口
     */
    @GET("getColumns")
    Observable<FirstLevelColumn> getColumns(@Query("cid")int cid);

    /**
     * 3.1. 获取栏目详细信息接口
     */
    @GET("getColumn")
    Observable<ParentColumn> getColumn(@Query("cid")int cid);

    /**
     * 4.2. 获取子栏目详细信息及文章接口
     * cid 子栏目id
     * orderby 排序方式
     */
    @GET("getSubColumns")
    Observable<SubColumns> getSubColumns(@Query("cid")int cid,@Query("type") int type,@Query("order") String orderby);



    /** 5.1. 获取滚动栏目下面的数据*/
    @GET("getArticles")
    Observable<AllColumnMessage> getArticles(@Query("cid")int cid,@Query("rowNumber")int startRec,@Query("lastFileID") int lastId,@Query("pageSize")int pageSize,@Query("orderby") String order);

    /**6.2获取文章接口*/
    @GET("getArticle")
    Observable<ArticleDetail> getArticle(@Query("aid")int aid);


    /**7.1 读点赞取消赞接口*/
    @FormUrlEncoded
    @POST("event")
    Observable<EventBean> updateEvent(@Field("sid")int sid,@Field("id")int aid,@Field("type")int type,@Field("eventType")int eventType);

    /**7.2获取文章阅读点赞的数量*/
    @GET("getArticleStat?")
    Observable<EventBean> getArticleStat(@Query("aid")int aId);



    /**8.1提交评论*/
    @FormUrlEncoded
    @POST("submitComment")
    Observable<SubmitCommentBean> postComment(@Field("sid")int sid,@Field("rootID")int rootId,@Field("type")int type,@Field("parentID")int parentId,@Field("userID")int userId,@Field("userName")String userName,@Field("content")String content);

    /**8.2获取评论*/
    @GET("getComments")
    Observable<CommentListBean> getCommentList(@Query("rootID")int rootId,@Query("type")int type,@Query("lastFileID")int lastFileID,@Query("rowNumber")int rowNumber);

    /**8.3获取热门评论*/
    @GET("getHotComments")
    Observable<CommentListBean> getHotCommentList(@Query("rootID")int rootId,@Query("type")int type);

    /**9.1.文章收藏*/
    @GET("favoriteArticle")
    Observable<BaseBean> collectArticle(@Query("aid")int aid,@Query("uid")int uid,@Query("operate")int operate ,@Query("type") int type);

    /**9.2收藏是否收藏*/
    @GET("isFavoriteArticle")
    Observable<IsCollectBean> getIsCollection(@Query("aid")int aid, @Query("uid")int uId,@Query("type")int type);

    /**12.1获取查询查询接口*/
    @GET("searchKeyword")
    Observable<AllColumnMessage> searchKeyWord(@Query("keyWord")String keyWord,@Query("searchLocation")int searchLocation,@Query("columnID") int columnID,@Query("subSiteID")int subSiteID,@Query("siteID")int siteId,@Query("includeSubNode")int includeSubNode,@Query("beginTime")String beginDate,@Query("endTime")String endTime,@Query("orderType")int orderType,@Query("pageNumber")int pageNumber,@Query("pageSize")int pageSize);
    /**
     * Site-wide search using only a site id, a keyword and a rowNumber offset, unlike
     * searchKeyWord above with its column, date and ordering filters. Query names are sent exactly
     * as written, so this one sends lowercase keyword where searchKeyWord sends keyWord. The
     * result is parsed into the same AllColumnMessage type as column article lists and
     * getRecommend, so the same list handling can be used for any of them.
     */
    @GET("searchAll")
    Observable<AllColumnMessage> searchAll(@Query("sid")int sid,@Query("keyword")String keyWord,@Query("rowNumber")int rowNumber);
    /**13.2 分发记录==》用户行为记录接口*/
    @GET("readArticle")
    Observable<BaseBean> readArticle(@Query("aid")int aid,@Query("userID")int userId,@Query("userIDSign")String userIDSign,@Query("type")int type);

    /**14.1获取我的收藏文章*/
    @GET("getMyFavoriteArticle")
    Observable<MyCollectArticleBean> getMyCollect(@Query("uid")int uid,@Query("rowNumber")int rowNumber,@Query("pageSize")int pageSize);
    /**14.2获取我的其他接口*/
    @GET("getMyArticles")
    Observable<MyCollectArticleBean> getMyCreatArticle(@Query("uid")int uid,@Query("rowNumber")int rowNumber,@Query("pageSize")int pageSize);
    /**
     * Reading history for one user, paged by rowNumber and pageSize. It sends the same userID and
     * userIDSign pair that readArticle sends when a read is recorded, rather than the uid name
     * used by the favorite and own-article lists. Its result type, MyCollectArticleBean, is shared
     * with getMyCollect, getMyCreatArticle and getPushArticles, so all four lists come back in one
     * shape.
     */
    @GET("getMyReadArticle")
    Observable<MyCollectArticleBean> getMyReadArticlesList(@Query("userID")int userId,@Query("userIDSign")String userIDSign,@Query("rowNumber")int rowNumber,@Query("pageSize")int pageSize);
    /**
     * Comments written by one user. Paging sends only rowNumber and no pageSize, so the page
     * length is not set by the client here. The path ends in a question mark, and Retrofit adds
     * the userID and rowNumber query parameters after it when the URL is built. The result is
     * MyCommentBean rather than the CommentListBean used for comments under an article.
     */
    @GET("getMyComment?")
    Observable<MyCommentBean> getMyCommentList(@Query("userID")int userId,@Query("rowNumber")int rowNumber);
    /**
     * Deletes the user's own comments through a POST whose content is entirely a JSON RequestBody
     * the caller builds, so the fields sent are not visible in this interface. The Headers
     * annotation labels the body as UTF-8 JSON. Only a BaseBean comes back, and no deleted item
     * data is returned.
     */
    @POST("delMyComment?")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<BaseBean> deletMyComment(@Body RequestBody messge);
    /**获取推送文章列表*/
    @GET("getPushArticles")
    Observable<MyCollectArticleBean> getPushArticles(@Query("rowNumber")int rowNumber,@Query("pageSize")int pageSize);
    /**15.1. 获取子栏目及部分内容*/
    @GET("getSunColumnList")
    Observable<SunColumnBean> getSunColumnList(@Query("cid") int cid);

    /**18.1.订阅栏目接口用户uid 已有栏目id*/
    @GET("http://api.newsapp.example/columnSubscribe/subscribe")
    Observable<MySubColumns> subScribColumn(@Query("uid")int uid, @Query("cid")int cid);
    /**18.2.取消订阅栏目接口 用户uid 已有栏目id*/
    @GET("http://api.newsapp.example/columnSubscribe/unSubscribe")
    Observable<MySubColumns> unSubScribColumn(@Query("uid")int uid, @Query("cid")int cid);
    /**18.3.我的订阅接口:获取用户订阅已有栏目列表*/
    @GET("http://api.newsapp.example/columnSubscribe/mySubscribe")
    Observable<MySubColumns> getMySubColumns(@Query("uid")int uid);
    /**18.4.我的订阅接口:获取用户订阅已有栏目的文章列表*/
    @GET("http://api.newsapp.example/columnSubscribe/myArticles")
    Observable<MySubArticlesBean> getMySubScribArticles(@Query("uid")int uid,@Query("rowNumber")int rowNumber,@Query("lastFileID")int lastFileID,@Query("pageSize")int pageSize);

    /**22.1. 获取城市列表接口*/
    @GET("http://api.newsapp.example/api/getSiteConfig?siteID=1&code=site.app.city.config")
    Observable<SiteConfig> getSiteConfig();
    /**23.1. 获取城市视讯接口*/
    @GET("http://api.newsapp.example/media/cityMedia")
    Observable<CityMedia> getCityMedia(@Query("city")String city);
    /**23.2. 自媒体文章列表：mediaID为0时取全部自媒体，lastArticleID为0时取第一页*/
    @GET("http://api.newsapp.example/media/articles")
    Observable<MediaNewsListBean> getMediaArticles(@Query("mediaID")int mediaID, @Query("lastArticleID")int lastArticleID, @Query("uid")int uid);
    /**23.3. 推荐自媒体*/
    @GET("http://api.newsapp.example/media/recommend")
    Observable<MediaListBean> getRecommendMedia(@Query("uid")int uid);
    /**23.4. 关注自媒体*/
    @GET("http://api.newsapp.example/media/follow")
    Observable<WorkerNumBaseBean> followMedia(@Query("mediaID")int mediaID, @Query("uid")int uid);
    /**23.5. 取消关注自媒体*/
    @GET("http://api.newsapp.example/media/unFollow")
    Observable<WorkerNumBaseBean> unFollowMedia(@Query("mediaID")int mediaID, @Query("uid")int uid);
    /**23.6. 自媒体详情*/
    @GET("http://api.newsapp.example/media/detail")
    Observable<MediaDetailBean> getMediaDetail(@Query("mediaID")int mediaID, @Query("uid")int uid);


    /**99.文件上传接口*/
    @POST("http://api.newsapp.example/cmsapi/uploadFile?sid=1&dir=user")
    @Multipart
    Observable<UploadFileBean> uploadFile(@Part MultipartBody.Part part);

    /**
     * Saves an article to the full address given here, bypassing the base URL of the Retrofit
     * instance. The caller serialises the whole article into the JSON RequestBody, and the Headers
     * annotation marks it as UTF-8 JSON. The reply is parsed into SaveAppArticleBean. uploadFile
     * above posts to the same host as a single multipart part with sid and dir fixed in its query
     * string.
     */
    @POST("http://api.newsapp.example/cmsapi/appSaveArticle")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<SaveAppArticleBean> saveArticle(@Body RequestBody jsonContent);
    /** 直播观看记录 */
    @GET("live/liveWatch?")
    Observable<BaseBean> getLivingEvent(@Query("id") int id,@Query("deviceID") String deviceId);

    /**22.1. 获取为你推荐接口*/
    @GET("http://api.newsapp.example/article/recommend")
    Observable<AllColumnMessage> getRecommend(@Query("siteId")int siteId, @Query("deviceID")String deviceId, @Query("deviceSign")String deviceSign);


    /**获取文章语音地址列表*/
    @GET("getVoiceArticle?")
    Observable<VoiceBean> getVoiceBean(@Query("aid") int aid, @Query("cid") int cid);


    /////关于商品订单的接口
    @POST("http://api.newsapp.example/goodsorder/createOrder")
    Observable<CreateOrderBean> createOrder(@Body RequestBody json);
    /**
     * Payment status lookup, sent as a GET to a full address with paymentID, token and goodsKey as
     * query parameters and parsed into Sorder. The createOrder declared just above shares its name
     * with the form-field createOrder near the top. Java tells the two apart by parameter list:
     * that one takes four form fields, and this one takes one RequestBody with no Headers
     * annotation, so its content type comes from the RequestBody itself.
     */
    @GET("http://api.newsapp.example/goodsorder/isPayed")
    Observable<Sorder> sorder(@Query("paymentID") String paymentID, @Query("token") String token,@Query("goodsKey") String goodsKey);
}
