/*
 * Shows a news article's web page inside an AgentWeb view and connects it to native features.
 * initData reads the Article extra, and loadUrl builds the user-specific URL and a fresh AgentWeb.
 * That AgentWeb's WebViewClient routes custom-scheme links through checkUrl, and its
 * onPageFinished injects a bundled font and reports the read. Sharing asks the page's
 * getShareInfo() for data and feeds the answer into setShareData. When the article URL contains
 * refresh=1, a pull-to-refresh layout is used, and its gesture is gated by the page's
 * allowRefresh() answer and the finger movement kept in mScroll. EventBus events push login data
 * or a refresh notice into the page's JavaScript.
 */
package com.android.zghjb.home.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.base.BaseBean;
import com.android.zghjb.base.WebViewBaseActivity;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.present.ReadArticlePresent;
import com.android.zghjb.utils.BindEventBus;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.web.CustomWebView;
import vellavio.android.com.live.present.RequestCallback;
import com.android.zghjb.workenum.bean.JsUserInfo;
import com.android.zghjb.workenum.bean.NewsUserInfoBean;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellavio.android.com.depends.share.JsShareInfoBean;
import vellavio.android.com.depends.share.ShareInfoBean;
import vellavio.android.com.depends.share.UmengShareUtils;
import vellavio.android.com.depends.utils.MD5Util;

@BindEventBus
public class NewsLinkDetailsActivity extends WebViewBaseActivity {
    @BindView(R.id.layout_content_web)
    LinearLayout mContent;
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.layout_error)
    View mErrorView;
    /**
     * Article URL as passed in; it is the base for every load and the link used in every share,
     * while mCurrentUrl holds the user-specific URL actually loaded.
     */
    private String mUrl;
    private AgentWeb mWebView;
    private String mShareImageUrl, mShareTitleText;
    /**
     * Set in initData when the article URL contains refresh=1; getLayout reads it, so it only
     * takes effect if initData runs before the layout is chosen.
     */
    private boolean isAddRefresh = false;
    private int mArticleID;
    private Article mArticle;
    private String mCurrentUrl;
    /**
     * Only present in the refresh layout and null with the plain one, which is why each use checks
     * it first.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Y of the last ACTION_DOWN seen while isScrollable() was false; mScroll is a later move Y
     * minus this, so a downward drag gives a positive value.
     */
    private float startY;
    float mScroll = 0;
    /**
     * Last answer from the page's allowRefresh(): true only when it returned the string 1, and
     * left unchanged when the call returns an empty value.
     */
    boolean refreshAllowed = false;


    @Override
    protected int getLayout() {
        if (isAddRefresh) {
            return R.layout.activity_normal_webview_refresh;
        }
        return R.layout.activity_normal_webview;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Assumes the intent carries a non-null Article under "article", since it is dereferenced
        // right away.
        mArticle = (Article) intent.getSerializableExtra("article");
        mArticleID = mArticle.getFileID();
        mUrl = mArticle.getArticleUrl();
        // Example: an article URL containing ?refresh=1 selects the refresh layout; any other URL,
        // or an empty one, keeps the plain layout.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("refresh=1")) {
            isAddRefresh = true;
        }
    }

    @Override
    protected String initTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title stays hidden until onReceivedTitle decides the page title is worth showing.
        mTitleText.setVisibility(View.GONE);
        mImageMore.setVisibility(View.VISIBLE);
        mContent = findViewById(R.id.layout_content_web);
        mLoadingView = findViewById(R.id.avloadingprogressbar);
        mErrorView = findViewById(R.id.layout_error);
        // Tapping the error view retries by rebuilding the whole web view through loadUrl.
        mErrorView.setOnClickListener(v -> loadUrl());
        mImageMore.setOnClickListener(view -> {
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            setRefreshAndLoadMoreListener(refreshLayout);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(true);
        }
        loadUrl();
    }

    private void shareShow() {
        // Asks the page for its share info asynchronously. The callback gets the JavaScript result
        // as a JSON-encoded string, so Java escapes are undone before Gson parses it. An empty
        // result, or a parse that yields null, falls back to the page title and the app name.
        mWebView.getJsAccessEntrace().callJs("getShareInfo()", value -> {
            value = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(value)) {
                setShareData(mShareTitleText, "", getString(R.string.app_name));
            } else {
                // strip the surrounding quotes of the JS string result
                String json = value;
                if (value.startsWith("\"") || value.endsWith("\"")) {
                    json = value.substring(1, value.length() - 1);
                }
                Loger.e("123", "--------------value----------" + value);
                JsShareInfoBean shareInfoBean = new Gson().fromJson(json, JsShareInfoBean.class);
                if (shareInfoBean != null) {
                    setShareData(shareInfoBean.getTitle(), shareInfoBean.getImgUrl(), shareInfoBean.getDescription());
                } else {
                    setShareData(mShareTitleText, "", getString(R.string.app_name));
                }
            }
        });
    }

    /**
     * Builds the share payload. An empty title or description becomes the app name, and the image
     * may stay empty. The link is always the original mUrl, not the user-specific mCurrentUrl.
     * Whatever platform was set earlier on the UmengShareUtils singleton is left as is.
     */
    public void setShareData(String articleTitle, String articleThumb, String content) {

        ShareInfoBean infoBean = new ShareInfoBean();
        if (!TextUtils.isEmpty(articleTitle)) {
            infoBean.articleTitle = articleTitle;
        } else {
            infoBean.articleTitle = getString(R.string.app_name);
        }
        infoBean.imageUrl = articleThumb;

        if (!TextUtils.isEmpty(content)) {
            infoBean.articleDesc = content;
        } else {
            infoBean.articleDesc = getString(R.string.app_name);
        }
        infoBean.url = mUrl;
        infoBean.articleID = String.valueOf(mArticleID);
        UmengShareUtils.getInstance().shareTo(this, infoBean);
    }


    /**
     * Rebuilds the web view from scratch. It hides the content, shows the spinner and computes the
     * URL for the current user (uid 0 without an account). Any previous AgentWeb is destroyed
     * before the new one is created, so a retry does not leave the old view running. Later,
     * onPageFinished or onReceivedError swaps the spinner for the content or for the error view.
     */
    private void loadUrl() {
        mContent.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        int uid = 0;
        if (getAccountInfo() != null) {
            uid = getAccountInfo().getUid();
        }
        mCurrentUrl = getLinkNewsUrl(mUrl, uid);
        if (mWebView != null) mWebView.getWebLifeCycle().onDestroy();
        mWebView = AgentWeb.with(this)
                .setAgentWebParent(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).closeIndicator()
                .setWebView(new CustomWebView(NewsLinkDetailsActivity.this, innerScroll -> {
                    if (refreshLayout == null) return;
                    if (innerScroll) {
                        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                            @Override
                            public boolean canRefresh(View content) {
                                // Also toggles enableRefresh so the layout's own state matches the
                                // answer. Example: down at y=300 and a move to y=420 give
                                // mScroll=120, so refresh is allowed if refreshAllowed is true; a
                                // move to y=250 gives -50 and blocks it.
                                refreshLayout.setEnableRefresh(refreshAllowed && mScroll >= 0);
                                return refreshAllowed && mScroll >= 0;
                            }

                            @Override
                            public boolean canLoadMore(View content) {
                                return false;
                            }
                        });
                    } else {
                        refreshLayout.setScrollBoundaryDecider(null);
                    }
                })).setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mCurrentUrl);
        // The touch listener only observes: it returns false, so the WebView still handles every
        // touch.
        CustomWebView webView = (CustomWebView) mWebView.getWebCreator().getWebView();
        if (refreshLayout != null) {
            webView.setOnTouchListener((v, event) -> {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Tracking only runs while isScrollable() is false, so touches in any
                        // other state leave startY and mScroll untouched.
                        if (!webView.isScrollable()) {
                            startY = event.getY();
                        }
                        Loger.e("123", "-----onTouch-------down--------");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!webView.isScrollable()) {
                            // Requests a fresh allowRefresh() answer on each move. The answer
                            // arrives asynchronously, so canRefresh may still see the previous
                            // value.
                            getRefreshState();
                            mScroll = event.getY() - startY;
                        }
                        Loger.e("123", "-----onTouch-------move----x:" + x + "---------y:" + y);
                        Loger.e("123", "-----mScroll-----        " + mScroll);
                        break;
                    case MotionEvent.ACTION_UP:
                        Loger.e("123", "-----onTouch-------up----x:" + x + "---------y:" + y);
                        break;
                }
                return false;
            });
            // Re-enables refresh after each rebuild, since canRefresh may have switched it off.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Reloads the user-specific URL on the existing AgentWeb instead of rebuilding it. It ends the
     * refresh animation immediately rather than waiting for the page to finish.
     */
    @Override
    protected void refreshListenner(SmartRefreshLayout refreshLayout) {
        super.refreshListenner(refreshLayout);
        int uid = 0;
        if (getAccountInfo() != null) {
            uid = getAccountInfo().getUid();
        }
        mWebView.getUrlLoader().loadUrl(getLinkNewsUrl(mUrl, uid));
        over();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Both overloads route through checkUrl, so older Android versions that call the String
        // form behave the same.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return checkUrl(url, view);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return checkUrl(url, view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            // Injects a style that declares the font myttf at a URL containing font.ttf and forces
            // it on every element; shouldInterceptRequest answers that font request from the app's
            // assets.
            final String fontName = "myttf";
            String font = "javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:" + fontName + ";src:url('****/fonts/font.ttf');}*{font-family:" + fontName + " !important;}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"myttf\";}()";
            view.loadUrl(font);
            // Reports the read on each finished load, which includes pull-to-refresh reloads and
            // navigations that stay in this view.
            readArticle();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Hides both the spinner and the content so only the retry view is visible.
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Any request whose URL contains font.ttf, from any host, is answered with the bundled
            // fonts/font.ttf asset. If the asset cannot be opened, the default response from super
            // is kept.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            if (request.getUrl() != null && request.getUrl().toString().contains("font.ttf")) {
                try {
                    response = new WebResourceResponse("application/x-font-ttf",
                            "UTF8",
                            getAssets().open("fonts/font.ttf"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // Hides the toolbar title when it looks like a URL: it contains http, or it is part of the
        // loaded URL. Example: a title equal to the host of mCurrentUrl is hidden, while a normal
        // headline is shown. The title is stored either way as the fallback share title.
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            mShareTitleText = title;
            if (mShareTitleText.contains("http") ||
                    mCurrentUrl.contains(title) || mCurrentUrl.equals(title)) {
                mTitleText.setVisibility(View.GONE);
            } else {
                mTitleText.setText(mShareTitleText);
                mTitleText.setVisibility(View.VISIBLE);
            }
        }
    };


    private boolean checkUrl(String url, WebView view) {
        Loger.e("123", "----------12-------------拦截到url-------" + url);
        if (url.contains("videoplay://")) {
            String videoUrl = Uri.decode(url.substring(12));
            ActivityUtils.routePlayerActivity(this, videoUrl);
            return true;
        } else if (url.contains("share://wechatmoments")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareShow();
            return true;
        } else if (url.contains("share://wechat")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN);
            shareShow();
            return true;
        } else if (url.contains("share://qq")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.QQ);
            shareShow();
            return true;
        } else if (url.contains("share://sinaweibo")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.SINA);
            shareShow();
            return true;
        } else if (url.startsWith("browser://")) {
            Uri webUri = Uri.parse(URLDecoder.decode(url.substring(10)));
            //将刚才构造好的uri，构造到intent中
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            //启动intent
            startActivity(intent);
            return true;
        } else if (url.contains("share://more")) {
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
            return true;
        } else if (url.contains("viewcolumn://")) {
            ActivityUtils.routeColumnsActivity(this, false, Integer.parseInt(url.substring(13)));
            return true;
        } else if (url.contains("userlogin://")) {
            ActivityUtils.routeLoginActivity(this);
            return true;
        } else if (url.contains("uploadphoto://")) {
            ActivityUtils.routePublishActivity(this, Integer.parseInt(url.substring(14)));
            return true;
        } else {
            // For any other URL, a null hit test or one of unknown type lets the WebView load the
            // URL in place. Otherwise the link opens in a new link activity, with the URL passed
            // through getUrlAndCurrentTime.
            WebView.HitTestResult webViewResult = view.getHitTestResult();
            if (webViewResult == null) {
                return false;
            }
            if (webViewResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }
            ActivityUtils.routeLinkWebviewActivity(this, ActivityUtils.getUrlAndCurrentTime(url));
            return true;
        }
    }

    @Override
    protected void onPause() {
        // Lifecycle calls are forwarded to AgentWeb and rely on loadUrl having already set
        // mWebView in initView.
        mWebView.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public AgentWeb getWebView() {
        return mWebView;
    }

    /**
     * Counts a read for the article only when an account exists, passing the inherited mUid and
     * mUserdesign; both outcomes are only logged.
     */
    public void readArticle() {
        if (getAccountInfo() != null) {
            new ReadArticlePresent().readArticle(mArticleID, mUid, mUserdesign, 0, new RequestCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean obj) {
                    Loger.e("123", "------稿件阅读统计成功");
                }

                @Override
                public void onFail(String reason) {
                    Loger.e("123", "------稿件阅读统计失败");
                }
            });
        }
    }


    /**
     * After a login event, sends the page a NewsUserInfoBean of type 0 through its loginSuccess
     * function. The bean holds the uid and an MD5 signature of the uid followed by a fixed salt.
     * getAccountInfo() must be non-null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadNewsDetailsPage(MessageEvent.NotifyWebViewJsLoginSuccess event) {
        Loger.e("123", "收到更新WorkerNumPage界面的消息--------------");
        String sign = MD5Util.md5(getAccountInfo().getUid() + "YOUR_SIGN_SALT");
        NewsUserInfoBean userInfo = new NewsUserInfoBean();
        userInfo.setType(0);
        userInfo.setUserID(getAccountInfo().getUid());
        userInfo.setUserIDSign(sign);
        getJsLoginSuccess(new Gson().toJson(userInfo));
    }

    private void getJsLoginSuccess(String json) {
        // The JSON is passed as a single-quoted string argument, so the page receives text that it
        // parses itself.
        mWebView.getJsAccessEntrace().callJs("loginSuccess('" + json + "')");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewRefreshNotify(MessageEvent.NotifyWebViewJsRefreshNotify event) {
        Loger.e("123", "收到更新随手拍界面的消息--------------");
        getJsRefreshNotify();
    }


    /**
     * Notifies the page through refreshNotify with a default-constructed JsUserInfo serialized to
     * JSON.
     */
    private void getJsRefreshNotify() {
        JsUserInfo userInfo = new JsUserInfo();
        String json = new Gson().toJson(userInfo);
        mWebView.getJsAccessEntrace().callJs("refreshNotify('" + json + "')");
    }

    /**
     * Asks the page whether pull-to-refresh is allowed. Only the exact string 1, after unescaping,
     * enables it, and an empty answer keeps the previous value.
     */
    public void getRefreshState() {
        mWebView.getJsAccessEntrace().callJs("allowRefresh()", value -> {
            Log.e("123", "/////////////////----value----" + value);
            value = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            refreshAllowed = value.equals("1");
            Log.e("123", "/////////////////----refreshAllowed----" + refreshAllowed);
        });
    }
}
