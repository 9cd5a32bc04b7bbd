package com.android.zghjb.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ArticleDetail;
import com.android.zghjb.home.listener.ArticleRouteListener;
import com.android.zghjb.home.present.ArticleDetailPresent;
import com.android.zghjb.network.HttpService;
import com.android.zghjb.utils.Loger;

import vellavio.android.com.live.present.RequestCallback;

/**
 * Opens the page a link into the app names: the article of its id.
 */
public class JsOpenAppHelper {

    private JsOpenAppHelper() {
    }

    public static JsOpenAppHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final JsOpenAppHelper INSTANCE = new JsOpenAppHelper();
    }

    /**
     * Fetches the article and opens the screen of its type; a link without id, or to an article the
     * server does not have, opens nothing.
     * view, the kind of page the link names, is only logged: the article's type decides.
     */
    public void getArticle(Activity activity, String view, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new ArticleDetailPresent().getArticleDetail(Integer.parseInt(id), new RequestCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail detail) {
                Article article = HttpService.gson.fromJson(HttpService.gson.toJson(detail), Article.class);
                new ArticleRouteListener(article).onClick(activity);
            }

            @Override
            public void onFail(String msg) {
                Loger.e("JsOpenAppHelper", view + " " + id + ": " + msg);
            }
        });
    }
}
