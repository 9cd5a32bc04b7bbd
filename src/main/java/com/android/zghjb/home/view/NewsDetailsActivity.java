package com.android.zghjb.home.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.base.WebAndCommentBaseActivity;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ArticleDetail;
import vellavio.android.com.live.bean.CreateOrderBean;
import vellavio.android.com.live.bean.Sorder;
import com.android.zghjb.home.bean.VoiceBean;
import com.android.zghjb.home.listener.ArticleRouteListener;
import com.android.zghjb.home.present.ArticleDetailPresent;
import com.android.zghjb.home.present.GetVoiceDataPresent;
import vellavio.android.com.live.present.PaymentArticlesPresent;
import com.android.zghjb.home.utils.PlayVoiceHealper;
import com.android.zghjb.utils.BindEventBus;
import vellavio.android.com.live.utils.DialogHelper;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.web.CustomWebView;
import vellavio.android.com.live.present.RequestCallback;
import vellavio.android.com.live.present.ShowStatusCallBack;
import com.android.zghjb.workenum.bean.JsUserInfo;
import com.android.zghjb.workenum.bean.NewsUserInfoBean;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.pingplusplus.android.Pingpp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vellavio.android.com.depends.share.JsShareInfoBean;
import vellavio.android.com.depends.share.ShareInfoBean;
import vellavio.android.com.depends.share.UmengShareUtils;
import vellavio.android.com.depends.utils.FloatPermissionManager;
import vellavio.android.com.depends.utils.MD5Util;
import vellavio.android.com.depends.utils.StringUtils;

@BindEventBus
public class NewsDetailsActivity extends WebAndCommentBaseActivity {


    /**
     * Copied from mArticle.getFileID() in initData; used for the page URL, the voice request and
     * the share link.
     */
    private int mArticleID;//文章id

    private Article mArticle;//文章对象

    private String mReplyUser;//回复的用户

    private String mParentID = "-1";

    /**
     * Null until GetVoiceDataPresent succeeds; while null, checkPlayVoice shows a toast instead of
     * playing.
     */
    private VoiceBean mVoiceBean;//语音对象

    private String businessmanID;
    private String type;
    /**
     * Vertical drag distance, current y minus startY, measured only while the web view reports it
     * is not scrollable; a positive value means the finger moved down. Together with
     * refreshAllowed it decides canRefresh.
     */
    float mScroll = 0;
    /**
     * Last answer of the page's allowRefresh(), written asynchronously by getRefreshState.
     */
    boolean refreshAllowed = false;
    private float startY;


    /**
     * The "article" extra must be present, because getFileID is called on it without a null check.
     * isAddRefresh is true only for a non-empty link containing "refresh=1": "...?refresh=1" gives
     * true, while "...?refresh=0" or a null link gives false.
     */
    protected void initData(Intent intent) {
        mArticle = (Article) intent.getSerializableExtra("article");
        mLink = intent.getStringExtra("link");
        mNewstag = intent.getIntExtra("newstype", 0);
        mArticleID = mArticle.getFileID();
        // Created here so that payment, wxcreateOrder and zfbcreateOrder can use it once the page
        // is running.
        mPresent = new PaymentArticlesPresent();
        Loger.e("123", "-----------------------------type--------" + mArticle.getArticleType());
        isAddRefresh=!TextUtils.isEmpty(mLink)&&mLink.contains("refresh=1");

    }


    private PaymentArticlesPresent mPresent;
    private String sid;
    /**
     * Assigned inside the show expression in paymentDialog so that the click lambda can dismiss
     * the same dialog.
     */
    private Dialog dialog;
    private String orderNo;
    private String charge;
    private String title;
    private String goodsKey;
    private String articleUrl;
    private String objectID;
    private String description;
    private String articleType;
    /**
     * Toolbar views bound by ButterKnife; initView shows the back button and hides the others.
     */
    @BindView(R.id.image_back)
    ImageView mImageBack;
    @BindView(R.id.layout_firstshow)
    public ViewStub mLayoutFirstShow;
    @BindView(R.id.image_a)
    ImageView mImageA;
    @BindView(R.id.linear_search)
    LinearLayout mLinearSearch;
    @BindView(R.id.image_camera)
    ImageView mImageCamera;
    @BindView(R.id.image_date)
    ImageView mImageDate;
    @BindView(R.id.image_ok)
    ImageView mImageOk;
    @Override
    protected int getLayout() {
        // isAddRefresh defaults to false, so the refresh layout is returned only if initData has
        // already set it.
        if (isAddRefresh){
            return R.layout.activity_news_details_refresh;
        }
        return R.layout.activity_news_details;
    }


    /**
     * Replaced by a new AgentWeb on every loadUrl call; the lifecycle, reload and callJs uses
     * below need loadUrl to have run at least once.
     */
    private AgentWeb mWebView;//WebView
    private LinearLayout mContent;
    private String substring;

    private AVLoadingIndicatorView mLoadingView;
    private View mErrorView;//错误页面

    /**
     * Article type 2 gets no voice request, matching initView, which hides the voice button for
     * that type. On success the button is shown; a failure is only logged.
     */
    @Override
    protected void initNet() {
        super.initNet();
        if (mArticle.getArticleType() == 2) return;
        new GetVoiceDataPresent().getVoiceData(mArticleID, mArticle.getColumnID(), new RequestCallback<VoiceBean>() {
            @Override
            public void onSuccess(VoiceBean t) {
                mVoiceBean = t;
                Loger.e("123", "----------获取语音文件成功----" + new Gson().toJson(t));
                mImageVoice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String message) {
                Loger.e("123", "----------获取语音文件失败");
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.app_name);
    }



    /**
     * refreshLayout must be looked up before loadUrl, because loadUrl attaches the touch listener
     * only when refreshLayout is non-null.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mImageMore.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.VISIBLE);
        mImageA.setVisibility(View.GONE);
        mLinearSearch.setVisibility(View.GONE);
        mImageCamera.setVisibility(View.GONE);
        mImageDate.setVisibility(View.GONE);
        mImageOk.setVisibility(View.GONE);
        if (mArticle.getArticleType() == 2) mImageVoice.setVisibility(View.GONE);
        mContent = findViewById(R.id.layout_content_web);
        mLoadingView = findViewById(R.id.avloadingprogressbar);
        mErrorView = findViewById(R.id.layout_error);
        // Tapping the error view rebuilds the whole web view through loadUrl.
        mErrorView.setOnClickListener(view -> {
            loadUrl();
        });
        mImageMore.setOnClickListener(view -> {
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        });
        mImageVoice.setOnClickListener(view -> {
            checkPlayVoice();
        });
        // Null when the plain layout was inflated without this id, so every later use is guarded.
        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            setRefreshAndLoadMoreListener(refreshLayout);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(true);
        }

        loadUrl();
    }

    private String mCurrentUrl;

    /**
     * Content stays hidden and the spinner visible until onPageFinished swaps them. A logged-out
     * user is sent as uid 0.
     */
    private void loadUrl() {
        mContent.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        int uid = 0;
        if (getAccountInfo() != null) uid = getAccountInfo().getUid();
        mCurrentUrl = getServiceNewsUrl(mArticleID, uid);


        mWebView = AgentWeb.with(this)
                .setAgentWebParent(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebView( new CustomWebView(this, innerScroll -> {
                    // The CustomWebView callback reports innerScroll: true installs a decider
                    // driven by the page's answer and the drag direction, and false sets null so
                    // the refresh layout uses its own boundary check.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (innerScroll) {
                        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                            @Override
                            public boolean canRefresh(View content) {
                                // Also toggles setEnableRefresh, so the pull is blocked whenever
                                // the page disallows it or the last drag went upward; for example
                                // mScroll = -30 gives false even when refreshAllowed is true.
                                refreshLayout.setEnableRefresh(refreshAllowed && mScroll >= 0);
                                return refreshAllowed && mScroll >= 0;
                            }

                            @Override
                            public boolean canLoadMore(View content) {
                                // Load-more is never allowed from this decider.
                                return false;
                            }
                        });
                    } else {
                        refreshLayout.setScrollBoundaryDecider(null);
                    }
                }))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(mCurrentUrl);
        // The cast holds because a CustomWebView was given to setWebView above.
        CustomWebView webView = (CustomWebView) mWebView.getWebCreator().getWebView();
        if (refreshLayout != null) {
            // The listener returns false, so the web view still receives every touch for its own
            // scrolling and taps.
            webView.setOnTouchListener((v, event) -> {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // startY is recorded only when the view is not scrollable; otherwise
                        // startY and mScroll keep their earlier values.
                        if (!webView.isScrollable()) {
                            startY = event.getY();
                        }
                        Loger.e("123", "-----onTouch-------down--------");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!webView.isScrollable()) {
                            // Asks the page again on every move; the answer arrives
                            // asynchronously, so refreshAllowed can still hold the result of an
                            // earlier move.
                            getRefreshState();
                            mScroll = event.getY() - startY;
                        }
                        Loger.e("123", "-----onTouch-------move----x:" + x + "---------y:" + y);
                        Loger.e("123", "-----mScroll-----        "+mScroll);
                        break;
                    case MotionEvent.ACTION_UP:
                        Loger.e("123", "-----onTouch-------up----x:" + x + "---------y:" + y);
                        break;
                }
                return false;
            });
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Reloads the article URL into the existing AgentWeb instead of rebuilding it, then calls
     * over() right after starting the load, without waiting for the page.
     */
    @Override
    protected void refreshListenner(SmartRefreshLayout refreshLayout) {
        super.refreshListenner(refreshLayout);
        int uid = 0;
        if (getAccountInfo() != null) uid = getAccountInfo().getUid();
        mWebView.getUrlLoader().loadUrl(getServiceNewsUrl(mArticleID, uid));
        over();
    }

    /**
     * onPause, onResume and onDestroy forward to the AgentWeb lifecycle and assume mWebView was
     * created in initView.
     */
    @Override
    protected void onPause() {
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
        // Posts NotifyMySubColumnStatus so that subscribers elsewhere can refresh after the
        // article closes.
        EventBus.getDefault().post(new MessageEvent.NotifyMySubColumnStatus());
        super.onDestroy();
    }

    @Override
    protected void checkComment() {
        //跳转到评论列表(发表评论请在js中处理)
        mWebView.getJsAccessEntrace().callJs("viewComment()");
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // isPageLoading is true between onPageStarted and the end of onPageFinished.
            isPageLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            // Injects a style tag that declares an @font-face named myttf from a font.ttf URL and
            // forces it on every element; that font request is answered from assets by
            // shouldInterceptRequest.
            view.loadUrl("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:myttf;" +
                    "src:url('****/fonts/font.ttf');}*{font-family:myttf !important;}\";document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"myttf\";}()");
            readArticle();
            super.onPageFinished(view, url);
            isPageLoading = false;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            // Any request URL containing "font.ttf" is answered with the bundled asset stream; if
            // opening the asset throws IOException, the response stays whatever super returned.
            if (request.getUrl() != null && request.getUrl().toString().contains("font.ttf")) {
                try {
                    response = new WebResourceResponse("application/x-font-ttf", "UTF8", getAssets().open("fonts/font.ttf"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Loger.e("123", "-------NewsDetailsActivity----------" + url);
            return checkUrl(url, view);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return checkUrl(url, view);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            // Kept as the fallback share title when the page gives no share info.
            mShareTitle = pageTitle;
            Loger.e("123", "---------------------拿到的title------------" + mShareTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The saved font index is applied once loading reaches 100. A stored index past the
            // end is clamped, so "9" with four sizes becomes 3; with nothing stored, index 1 is
            // applied and saved as "1". A non-numeric stored value makes Integer.parseInt throw.
            if (newProgress == 100) {
                //加载完成后应用保存的字号
                String fontSize = ACache.get(NewsDetailsActivity.this).getAsString("detailFontSize");
                if (!StringUtils.isEmpty(fontSize)) {
                    int index = Integer.parseInt(fontSize);
                    if (index >= allFontSize.length) index = allFontSize.length - 1;
                    changeDefaultFontSize(allFontSize[index]);
                } else {
                    changeDefaultFontSize(allFontSize[1]);
                    ACache.get(NewsDetailsActivity.this).put("detailFontSize", "1");
                }
            }
        }
    };

    private boolean checkUrl(String url, WebView view) {
        String lowerUrl = url.toLowerCase();
        Loger.e("123", "-----------------------拦截到url-------" + url);
        if (lowerUrl.contains("videoplay://")) {//跳转到视频播放界面
            String uri = Uri.decode(url.substring(12));
            ActivityUtils.routePlayerActivity(this, uri);
        } else if (lowerUrl.contains("share://wechatmoments")) {//朋友圈
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareShow();
        } else if (lowerUrl.contains("share://wechat")) {//微信
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN);
            shareShow();
        } else if (lowerUrl.contains("share://sinaweibo")) {//新浪微博
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.SINA);
            shareShow();
        } else if (lowerUrl.contains("share://qq")) {//QQ
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.QQ);
            shareShow();
        } else if (lowerUrl.contains("share://more")) {//更多
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        } else if (lowerUrl.contains("startvoice://")) {//播放语音
            checkPlayVoice();
        } else if (lowerUrl.contains("pay://")) {
            if (getAccountInfo() == null){
                ActivityUtils.routeLoginActivity(this);
                substring = Uri.decode(url).substring(6);
                Loger.e("substring111", substring);
            }else {
                substring = Uri.decode(url).substring(6);
                Loger.e("substring", substring);
                jsonor();
                payment();
            }
        } else if (lowerUrl.contains("browser://")) {
            // The rest of the URL is URL-decoded and opened with ACTION_VIEW, outside this web
            // view.
            Uri uri = Uri.parse(URLDecoder.decode(url.substring(10)));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (lowerUrl.contains("openarticle://")) {
            // Integer.parseInt throws if the id part is not a plain integer.
            String id = url.substring(14);
            getArticleDetails(Integer.parseInt(id));
        } else if (lowerUrl.contains("viewcolumn://")) {
            String id = url.substring(13);
            int columnId = Integer.parseInt(id);
            ActivityUtils.routeColumnsActivity(this, false, columnId);
        } else if (lowerUrl.contains("imageview://")) {
            String uri = url.substring(12);
            String imageUrl = Uri.decode(uri);
            browseImage(imageUrl);
        } else if (lowerUrl.contains("userlogin://")) {
            ActivityUtils.routeLoginActivity(this);
        } else if (lowerUrl.contains("uploadphoto://")) {
            String id = url.substring(14);
            ActivityUtils.routePublishActivity(this, Integer.parseInt(id));
        } else if (lowerUrl.contains("replycomment://")) {
            // The text after the 15-character scheme is split on "&" and needs at least four
            // parts; each part loses a fixed 7, 10, 9 and 10 leading characters. Only the third
            // part, the parent id, and the URL-decoded fourth part, the reply user, are stored for
            // the comment dialog.
            String params = url.substring(15, url.length());
            String[] split = params.split("&");
            String replyID=split[0].substring(7,split[0].length());
            String comtID=split[1].substring(10,split[1].length());
            String parentID=split[2].substring(9,split[2].length());
            mParentID=parentID;
           mReplyUser=Uri.decode(split[3].substring(10,split[3].length()));
            // Parsing happens before the login check, so mParentID and mReplyUser hold the values
            // from the link whichever branch runs.
            if (getAccountInfo() == null) {
                ActivityUtils.routeLoginActivity(this);
            } else {
                showCommentDialog(true, Integer.valueOf(mParentID),mReplyUser);
            }
        } else {

            // Any other URL: with no hit-test result, or type UNKNOWN_TYPE, false lets the WebView
            // load it in place; any other hit type opens it in a separate link activity with
            // getUrlAndCurrentTime, and true is returned.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }

            ActivityUtils.routeLinkWebviewActivity(this, ActivityUtils.getUrlAndCurrentTime(url));
        }
        return true;
    }

    /**
     * Uses the base-class mUid and mUserdesign with the parsed goodsKey. An already paid article
     * goes straight to paySuccess without creating an order; otherwise the channel dialog opens.
     * Failures are only logged.
     */
    private void payment() {
        mPresent.sorderAll(mUid + "", mUserdesign, goodsKey, new ShowStatusCallBack<Sorder>() {
            @Override
            public void showDialog(String message) {
                Log.e("3211", "showDialog");
            }

            @Override
            public void disMissDialog() {
                Log.e("3211", "disMissDialog");
            }

            @Override
            public void onSuccess(Sorder sorder) {
                Log.e("3211", "成功");
                //如果已经购买，可以调用js
                boolean isPayed = sorder.isIsPayed();
                Log.e("isPayed", String.valueOf(isPayed));
                if (isPayed) {
                    // On this path orderNo holds the one from an earlier createOrder in this
                    // activity, or null; org.json's put with a null value removes the key, so
                    // paySuccess then gets no orderNo.
                    jscreateOrder();
                } else {
                    paymentDialog();
                }
            }

            @Override
            public void onFail(String message) {
                Log.e("3211", "失败");
            }


        });
    }

    /**
     * The third setLayout argument is 0 when there is no config info; otherwise it is the config's
     * forceGrayAndroid value.
     */
    private void paymentDialog() {
        Log.e("paymentDialog","paymentDialog");
        (dialog = new DialogHelper().init(this, R.style.DialogTheme)
                .setLayout(R.layout.dialog_payment, -2, getConfigInfo() == null ? 0 : getConfigInfo().getConfig().getHome().getForceGrayAndroid())
                .setGravity(Gravity.CENTER)
                .setViewClick((View view, int id) -> {
                    switch (id) {
                        // Three views per channel start the same action, so tapping the icon, the
                        // label or the row behaves alike.
                        case R.id.textView_vx:
                        case R.id.text_vx:
                        case R.id.img_vx:
                            wxcreateOrder();
                            dialog.dismiss();
                            break;
                        case R.id.textView_zfb:
                        case R.id.text_zfb:
                        case R.id.img_zfb:
                            zfbcreateOrder();
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                })).show();


    }

    /**
     * Needs jsonor to have filled the order fields, and title is passed twice. This method uses
     * channel "wx". On success the Gson-serialized charge is given to Pingpp.createPayment, whose
     * result returns in onActivityResult.
     */
    private void wxcreateOrder() {
        mPresent.createOrder(sid, mUserdesign, title, description, goodsKey, type, objectID, businessmanID, mUid + "", "wx", "", imgUrl, articleUrl, title, articleType, new ShowStatusCallBack<CreateOrderBean>() {
            @Override
            public void showDialog(String message) {
                Log.e("32111", message);
            }

            @Override
            public void disMissDialog() {
                Log.e("32111", "disMissDialog");
            }

            @Override
            public void onSuccess(CreateOrderBean bean) {
                orderNo = bean.getOrderNo();
                CreateOrderBean.ChargeBean charge = bean.getCharge();
                Gson gson = new Gson();
                String ch = gson.toJson(charge);
                NewsDetailsActivity.this.charge = ch;
                Log.e("32111", NewsDetailsActivity.this.charge);
                Pingpp.createPayment(NewsDetailsActivity.this, NewsDetailsActivity.this.charge);
            }

            @Override
            public void onFail(String message) {
                Log.e("321112", message);
            }
        });
    }

    private String imgUrl;

    /**
     * optString with a null default leaves a missing key as null. getJSONObject("otherInfo")
     * throws when that key is absent; the catch then keeps the fields set before the throw, while
     * imgUrl, articleUrl, articleType and description keep their previous values.
     */
    private void jsonor() {
        try {
            JSONObject jsonObject = new JSONObject(substring);
            sid = jsonObject.optString("sid", null);
            Log.e("goodsKey", sid);
            title = jsonObject.optString("title", null);
            Log.e("goodsKey", title);
            goodsKey = jsonObject.optString("goodsKey", null);
            type = jsonObject.optString("type", null);
            objectID = jsonObject.optString("objectID", null);
            businessmanID = jsonObject.optString("businessmanID", null);
            JSONObject otherInfo = jsonObject.getJSONObject("otherInfo");
            imgUrl = otherInfo.optString("imgUrl");
            articleUrl = otherInfo.optString("articleUrl");
            articleType = otherInfo.optString("articleType");
            Log.e("description", imgUrl);
            description = title;
            Log.e("description", description);
            Log.e("goodsKey", goodsKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("goodsKey", e.toString());
        }
    }

    /**
     * Only a Pingpp payment request that returns RESULT_OK calls jscreateOrder; the branch depends
     * on resultCode alone, and pay_result is read but not tested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.e("111", "111111111");
                Log.e("111", errorMsg);
                Log.e("111", extraMsg);
                jscreateOrder();
            }
        }
    }

    /**
     * Same flow as wxcreateOrder, but with channel "alipay" and the order number also logged.
     */
    private void zfbcreateOrder() {
        mPresent.createOrder(sid, mUserdesign, title, description, goodsKey, type, objectID, businessmanID, mUid + "", "alipay", "", imgUrl, articleUrl, title, articleType, new ShowStatusCallBack<CreateOrderBean>() {
            @Override
            public void showDialog(String message) {
                Log.e("32111", message);
            }

            @Override
            public void disMissDialog() {
                Log.e("32111", "disMissDialog");
            }

            @Override
            public void onSuccess(CreateOrderBean bean) {
                orderNo = bean.getOrderNo();
                Log.e("orderNo", orderNo);
                CreateOrderBean.ChargeBean charge = bean.getCharge();
                Gson gson = new Gson();
                String ch = gson.toJson(charge);
                NewsDetailsActivity.this.charge = ch;
                Log.e("32111", NewsDetailsActivity.this.charge);
                Pingpp.createPayment(NewsDetailsActivity.this, NewsDetailsActivity.this.charge);
            }

            @Override
            public void onFail(String message) {
                Log.e("32111", message);
            }
        });
    }

    /**
     * Builds, for example, paySuccess('{"userID":12,"userIDSign":"s","orderNo":"A1"}'), with the
     * JSON placed inside a single-quoted JavaScript string literal; any "\r\n" is removed first.
     */
    private void jscreateOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", mUid);
            jsonObject.put("userIDSign", mUserdesign);
            jsonObject.put("orderNo", orderNo);
            String jsonstr = jsonObject.toString();
            Log.e("js---", jsonstr);
            jsonstr = jsonstr.replace("\r\n", "");
            Log.e("---js---", jsonstr);
            mWebView.getJsAccessEntrace().callJs("paySuccess('" + jsonstr + "')");
            Log.e("---js---", "paySuccess('" + jsonstr + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback needs a true result from applyFloatWindow and a loaded mVoiceBean; each failing
     * check shows its own toast instead.
     */
    private void checkPlayVoice() {
        if (FloatPermissionManager.getInstance().applyFloatWindow(this)) {
            if (mVoiceBean != null) PlayVoiceHealper.playVoice(this, mVoiceBean);
            else Toast.makeText(this, "无播放内容,请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请在系统权限界面打开悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the preview with a one-item list that uses the same URL for origin and thumbnail,
     * starts at index 0 and has no download button.
     */
    private void browseImage(String url) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setOriginUrl(url);
        imageInfo.setThumbnailUrl(url);
        imageInfoList.add(imageInfo);
        ImagePreview imagePreview = ImagePreview.getInstance();
        imagePreview.setContext(this);
        imagePreview.setImageInfoList(imageInfoList);
        imagePreview.setIndex(0);
        imagePreview.setShowDownButton(false);
        imagePreview.start();
    }

    /**
     * Copies only the listed fields of the fetched detail into a new Article and lets
     * ArticleRouteListener open the screen for it; failures are only logged.
     */
    private void getArticleDetails(int id) {
        new ArticleDetailPresent().getArticleDetail(id, new RequestCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail t) {
                Article article = new Article();
                article.setFileID(t.getFileID());
                article.setColumnID(t.getColumnID());
                article.setAbstractX(t.getAbstractX());
                article.setArticleType(t.getArticleType());
                article.setCountDiscuss(t.getCountDiscuss());
                article.setPic1(t.getPic1());
                article.setPic2(t.getPic2());
                article.setPic3(t.getPic3());
                article.setTitle(t.getTitle());
                new ArticleRouteListener(article).onClick(NewsDetailsActivity.this);
            }

            @Override
            public void onFail(String message) {
                Loger.e("123", "---------------------失败了----" + message);
            }
        });
    }

    private String mUrl;//链接地址
    private String mLink;
    private int mNewstag;//文章类型
    /**
     * Empty until onReceivedTitle stores the page title.
     */
    private String mShareTitle = "";
    private String mShareImageUrl = "";
    private boolean isPageLoading = false;
    private boolean isAddRefresh=false;

    @Override
    protected void checkShare() {
        super.checkShare();
        shareShow();
    }

    /**
     * Asks the page's getShareInfo() and Java-unescapes the result; a result starting or ending
     * with a quote loses its first and last character before Gson parsing, so
     * "\"{\"title\":\"T\"}\"" becomes {"title":"T"}. An empty result or a null bean falls back to
     * mShareTitle with the app name as description.
     */
    public void shareShow() {
        mWebView.getJsAccessEntrace().callJs("getShareInfo()", value -> {
            String result = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(result)) {
                setShareData(mShareTitle, "", getString(R.string.app_name));
            } else {
                String json = result;
                if ((result.startsWith("\"")) || result.endsWith("\"")) {
                    json = result.substring(1, result.length() - 1);
                }
                Loger.e("123", "--------------value----------" + result);
                JsShareInfoBean bean = new Gson().fromJson(json, JsShareInfoBean.class);
                if (bean != null)
                    setShareData(bean.getTitle(), bean.getImgUrl(), bean.getDescription());
                else setShareData(mShareTitle, "", getString(R.string.app_name));
            }
        });
    }

    /**
     * The link is always the web base URL plus /news.html?id= and the article id, for example
     * ".../news.html?id=42". An empty title or description becomes the app name; an empty image
     * URL is passed as is.
     */
    public void setShareData(String shareTitle, String imageUrl, String shareContent) {
        String url = getWebUrl() + "/news.html?id=" + mArticleID;

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        if (TextUtils.isEmpty(shareTitle)) shareInfoBean.articleTitle = getString(R.string.app_name);
        else shareInfoBean.articleTitle = shareTitle;
        shareInfoBean.imageUrl = imageUrl;
        if (TextUtils.isEmpty(shareContent)) shareInfoBean.articleDesc = getString(R.string.app_name);
        else shareInfoBean.articleDesc = shareContent;
        shareInfoBean.url = url;
        shareInfoBean.articleID = String.valueOf(mArticleID);
        UmengShareUtils.getInstance().shareTo(this, shareInfoBean);
    }


    @Override
    public int getArticleID() {
        return mArticleID;
    }

    @Override
    public Article getArticle() {
        return mArticle;
    }

    @Override
    public AgentWeb getWebView() {
        return mWebView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadNewsDetailsPage(MessageEvent.NotifyWebViewJsLoginSuccess data) {
        Loger.e("123", "收到更新WorkerNumPage界面的消息--------------");
        String md5 = MD5Util.md5(getAccountInfo().getUid() + "YOUR_SIGN_SALT");
        NewsUserInfoBean userInfoBean = new NewsUserInfoBean();
        userInfoBean.setType(0);
        userInfoBean.setUserID(getAccountInfo().getUid());
        userInfoBean.setUserIDSign(md5);
        getJsLoginSuccess(new Gson().toJson(userInfoBean));
    }

    @Override
    public void notifyJsUpdateCommentList() {
        // Tells the page to reload its comment list after a comment is posted natively.
        mWebView.getJsAccessEntrace().callJs("commentSuccess()");
    }

    private void getJsLoginSuccess(String json) {
        mWebView.getJsAccessEntrace().callJs("loginSuccess('" + json + "')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewRefreshNotify(MessageEvent.NotifyWebViewJsRefreshNotify data) {
        Loger.e("123", "收到更新随手拍界面的消息--------------");
        getJsRefreshNotify();
    }

    private void getJsRefreshNotify() {
        JsUserInfo jsUserInfo = new JsUserInfo();
        String json = new Gson().toJson(jsUserInfo);
        mWebView.getJsAccessEntrace().callJs("refreshNotify('" + json + "')");
    }
    SmartRefreshLayout refreshLayout;
    /**
     * Only a result equal to "1" sets refreshAllowed to true; any other non-empty result sets it
     * to false, and an empty result leaves the previous value.
     */
    public void getRefreshState() {
        mWebView.getJsAccessEntrace().callJs("allowRefresh()", value -> {
            String result = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            refreshAllowed = result.equals("1");
        });
    }

    private void getShareInfo() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewRefreshNotify(vellavio.android.com.live.utils.MessageEvent.NotifyLoginAndPay data) {
        Loger.e("123", "收到登录界面的消息--------11------");
        if (substring == null) return;
        jsonor();
        payment();
    }

    @Override
    public int getType() {
        return 0;
    }

}
