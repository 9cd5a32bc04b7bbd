package com.android.zghjb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.zghjb.greenhouse.view.PublishActivity;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.home.view.ColumnsActivity;
import com.android.zghjb.home.view.CustomColumnActivity;
import com.android.zghjb.home.view.ImageActivity;
import com.android.zghjb.home.view.LinkWebViewActivity;
import com.android.zghjb.home.view.LoginActivity;
import com.android.zghjb.home.view.NewsDetailsActivity;
import com.android.zghjb.home.view.NewsLinkDetailsActivity;
import com.android.zghjb.home.view.PlayerActivity;
import com.android.zghjb.home.view.SearchActivity;
import com.android.zghjb.home.view.SpecialActivity;
import com.android.zghjb.usercenter.view.ForgetPwdActivity;
import com.android.zghjb.usercenter.view.RegistActivity;
import com.android.zghjb.usercenter.view.UserInfoActivity;

import java.util.List;

/**
 * Starts the app's screens with the extras each one reads.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void routeArticle(Context context, Class<?> screen, Article article) {
        start(context, new Intent(context, screen).putExtra("article", article));
    }

    private static void route(Context context, Class<?> screen) {
        start(context, new Intent(context, screen));
    }

    public static void routeLinkWebviewActivity(Context context, String url) {
        start(context, new Intent(context, LinkWebViewActivity.class).putExtra("intent_url", url));
    }

    public static void routeNewsDetailsActivity(Context context, Article article) {
        routeArticle(context, NewsDetailsActivity.class, article);
    }

    /** A we-media article opens in the news page by its file id. */
    public static void routeWorkerNumNewsDetailsActivity(Context context, int fileID) {
        Article article = new Article();
        article.setFileID(fileID);
        routeNewsDetailsActivity(context, article);
    }

    public static void routeImageActivity(Context context, Article article) {
        routeArticle(context, ImageActivity.class, article);
    }

    public static void routeNewsLinkDetailsActivity(Context context, Article article) {
        routeArticle(context, NewsLinkDetailsActivity.class, article);
    }

    /** isShowAll is false at every caller; the special page reads only the article. */
    public static void routeSpecialActivity(Context context, Article article, boolean isShowAll) {
        routeArticle(context, SpecialActivity.class, article);
    }

    /** isShowAll is false at every caller; the column page reads only the column id. */
    public static void routeColumnsActivity(Context context, boolean isShowAll, int columnId) {
        start(context, new Intent(context, ColumnsActivity.class).putExtra("intent_cid", columnId));
    }

    public static void routeSearchActivity(Activity activity) {
        route(activity, SearchActivity.class);
    }

    public static void routeCustomColumn(Activity activity, List<ColumnsBean> columns) {
        route(activity, CustomColumnActivity.class);
    }

    public static void routePlayerActivity(Context context, String url) {
        start(context, new Intent(context, PlayerActivity.class).putExtra("intent_url", url));
    }

    public static void routeLoginActivity(Activity activity) {
        route(activity, LoginActivity.class);
    }

    public static void routePublishActivity(Activity activity, int columnId) {
        start(activity, new Intent(activity, PublishActivity.class).putExtra("intent_cid", columnId));
    }

    public static void routeRegistActivity(Activity activity) {
        route(activity, RegistActivity.class);
    }

    public static void routeForgetPwdActivity(Activity activity) {
        route(activity, ForgetPwdActivity.class);
    }

    public static void routeUserInfoActivity(Activity activity) {
        route(activity, UserInfoActivity.class);
    }

    /** The url with the current time as a query parameter, so the page is not served from a cache. */
    public static String getUrlAndCurrentTime(String url) {
        return url + (url.contains("?") ? "&" : "?") + "time=" + System.currentTimeMillis();
    }
}
