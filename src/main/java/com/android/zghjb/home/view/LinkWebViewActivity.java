/*
 * Shows the web page named by the "intent_url" extra inside an AgentWeb view and connects that
 * page to native features. Every link the page opens goes through checkUrl: custom schemes start
 * video playback, sharing, column, login, upload or payment flows, and any other URL opens in a
 * new LinkWebViewActivity. Payment runs jsonor, then payment, then paymentDialog, then
 * zfbcreateOrder or wxcreateOrder, then Pingpp, then onActivityResult, then jscreateOrder, and
 * these steps pass order data through shared fields. EventBus handlers push login and refresh
 * state back into the page through JS calls. A touch listener, together with the page's
 * allowRefresh() answer, decides when pull-to-refresh may start.
 */
package com.android.zghjb.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.base.WebViewBaseActivity;
import vellavio.android.com.live.bean.CreateOrderBean;
import vellavio.android.com.live.bean.Sorder;
import vellavio.android.com.live.present.PaymentArticlesPresent;
import com.android.zghjb.utils.BindEventBus;
import vellavio.android.com.live.utils.DialogHelper;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.web.CustomWebView;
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

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vellavio.android.com.depends.share.JsShareInfoBean;
import vellavio.android.com.depends.share.ShareInfoBean;
import vellavio.android.com.depends.share.UmengShareUtils;
import vellavio.android.com.depends.utils.MD5Util;

@BindEventBus
public class LinkWebViewActivity extends WebViewBaseActivity {

    /**
     * Rebuilt on every loadUrl call. The lifecycle overrides and every JS call dereference it
     * without a check, so initView must have run loadUrl first.
     */
    private AgentWeb mWebView;

    /**
     * The raw "intent_url" extra. Pull-to-refresh and sharing both rebuild from it rather than
     * from mCurrentUrl.
     */
    private String mUrl;

    /**
     * mUrl combined with the user id by getLinkNewsUrl, using uid 0 when no account is logged in.
     * onReceivedTitle compares page titles against it.
     */
    private String mCurrentUrl;

    @BindView(R.id.layout_content_web)
    LinearLayout mContent;

    @BindView(R.id.layout_error)
    View mErrorView;

    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView mLoadingView;

    /**
     * Starts false and is set only in initData, so getLayout picks the refresh layout only if
     * initData has already run.
     */
    private boolean isAddRefresh = false;

    /**
     * Found by id in initView. It is null when the chosen layout has no refreshLayout view, so
     * every refresh step checks for null first.
     */
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayout() {

        if (isAddRefresh) {
            return R.layout.activity_normal_webview_refresh;
        }
        return R.layout.activity_normal_webview;
    }

    @Override
    public AgentWeb getWebView() {
        return mWebView;
    }

    private PaymentArticlesPresent mPresent;
    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mPresent = new PaymentArticlesPresent();
        mUrl = intent.getStringExtra("intent_url");
        // A URL containing "refresh=1" selects the refresh layout. A null or empty URL, or one
        // without that text, selects the plain layout.
        if(TextUtils.isEmpty(mUrl) || !mUrl.contains("refresh=1")) {
            isAddRefresh = false;
        } else {
            isAddRefresh = true;
        }
    }

    @Override
    protected String initTitle() {
        return getString(R.string.app_name);
    }

    private void shareShow() {
        // Asks the page's getShareInfo() for share data. The callback unescapes Java escapes, then
        // parses the result as JSON, and falls back to the page title and app name when nothing
        // usable comes back.
        mWebView.getJsAccessEntrace().callJs("getShareInfo()", value -> {
            String data = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(data)) {
                setShareData(mShareTitleText, "", getString(R.string.app_name));
            } else {
                String json = data;
                // If either end is a quote, one character is cut from each end. For example,
                // "\"{...}\"" becomes "{...}" before Gson parses it.
                if ((data.startsWith("\"")) || (json.endsWith("\""))) {
                    json = json.substring(1, json.length() - 1);
                }

                Loger.e("123", "--------------value----------" + data);
                // Gson returns null for an empty string, for example when the value was just
                // "\"\"", and that case uses the title fallback below.
                JsShareInfoBean bean = new Gson().fromJson(json, JsShareInfoBean.class);
                //分享内容
                if (bean != null)
                    setShareData(bean.getTitle(), bean.getImgUrl(), bean.getDescription());
                else
                    setShareData(mShareTitleText, "", getString(R.string.app_name));
            }

        });

    }

    /**
     * Empty title or description falls back to the app name. The share platform must already have
     * been set on UmengShareUtils by the caller, or set to null for the general share path.
     */
    public void setShareData(String title, String img, String desc) {

        ShareInfoBean bean = new ShareInfoBean();

        if (TextUtils.isEmpty(title))
            bean.articleTitle = getString(R.string.app_name);
        else
            bean.articleTitle = title;
        bean.imageUrl = img;
        if (TextUtils.isEmpty(desc))
            bean.articleDesc = getString(R.string.app_name);
        else
            bean.articleDesc = desc;
        // Shares the original mUrl, so the link sent out does not carry the user id that
        // mCurrentUrl has.
        bean.url = mUrl;
        bean.articleID = "";
        UmengShareUtils.getInstance().shareTo(this, bean);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置toolbar
        mTitleText.setVisibility(View.GONE);
        mImageMore.setVisibility(View.VISIBLE);
        mContent = findViewById(R.id.layout_content_web);
        mLoadingView = findViewById(R.id.avloadingprogressbar);
        mErrorView = findViewById(R.id.layout_error);
        // Retrying from the error view rebuilds the whole AgentWeb through loadUrl rather than
        // reloading the existing one.
        mErrorView.setOnClickListener(v -> loadUrl());

        mImageMore.setOnClickListener(v -> {
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        });

        refreshLayout = findViewById(R.id.refreshLayout);

        if (refreshLayout != null) {

            setRefreshAndLoadMoreListener(refreshLayout);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(true);
        }

        // Runs last so the views and listeners above are in place before the first page starts
        // loading.
        loadUrl();
    }

    @Override
    protected void refreshListenner(SmartRefreshLayout refreshLayout) {
        super.refreshListenner(refreshLayout);
        // Reloads inside the existing AgentWeb without showing the loading spinner. The uid is
        // recomputed so a login made since the first load is picked up.
        int uid = 0;
        if (getAccountInfo() != null)
            uid = getAccountInfo().getUid();

        mWebView.getUrlLoader().loadUrl(getLinkNewsUrl(mUrl, uid));
        over();
    }

    private void loadUrl() {

        // Hides the content and shows the spinner. onPageFinished reverses this once the page
        // loads.
        mContent.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        int uid = 0;
        if (getAccountInfo() != null)
            uid = getAccountInfo().getUid();
        mCurrentUrl = getLinkNewsUrl(mUrl, uid);

        // The CustomWebView callback reports whether its own scrolling is enabled. While it is, a
        // ScrollBoundaryDecider limits pull-to-refresh, and when it is disabled the decider is
        // removed.
        mWebView = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .closeIndicator()
                .setWebView(new CustomWebView(this, enable -> {
                    if(refreshLayout == null) {
                        return;
                    }
                    if(enable) {

                        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

                            @Override
                            public boolean canRefresh(View content) {

                                // Refresh is allowed only if the page last answered "1" and the
                                // finger has not moved up. For example, a down event at y=300 and
                                // a move to 340 gives mScroll 40, which allows refresh, while a
                                // move to 250 gives -50, which blocks it.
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
                }))//传入 AgentWebView 时不传该参数
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mCurrentUrl);

        // The cast holds because setWebView above was given a CustomWebView.
        CustomWebView webView = (CustomWebView) mWebView.getWebCreator().getWebView();
        if (refreshLayout != null) {

            webView.setOnTouchListener((v, event) -> {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // startY is recorded only when the web view reports it is not scrollable.
                        // Drags inside scrolling page content therefore leave mScroll unchanged.
                        if(!webView.isScrollable()) {
                            startY = event.getY();
                        }

                        Loger.e("123", "-----onTouch-------down--------");
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if(!webView.isScrollable()) {
                            // The allowRefresh() query is asynchronous, so canRefresh may still
                            // see the answer from an earlier move event.
                            getRefreshState();
                            mScroll = event.getY() - startY;
                        }

                        Loger.e("123", "-----onTouch-------move----x:" + x + "---------y:" + y);
                        Loger.e("123", "-----mScroll-----        " + mScroll);
                        break;
                    case MotionEvent.ACTION_UP:
                        Loger.e("123", "-----onTouch-------up----x:" + x + "---------y:" + y);
                        break;
                    default:break;
                }

                // Returning false leaves the event for the WebView, so page scrolling and clicks
                // still work.
                return false;
            });

            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    protected void onPause() {
        // Forwards each lifecycle step to AgentWeb before the Activity's own handling.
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


    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Stored as the share fallback title that shareShow uses when the page gives no share
            // data.
            mShareTitleText = title;
            // A title containing "http", or one that is part of the current URL, is taken as a URL
            // rather than a real title and hides the toolbar title. Any other text is shown.
            if (mShareTitleText.contains("http") || mCurrentUrl.contains(title) || mCurrentUrl.equals(title)) {
                mTitleText.setVisibility(View.GONE);
            } else {
                mTitleText.setText(mShareTitleText);
                mTitleText.setVisibility(View.VISIBLE);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {

            // Shows the page and hides the spinner once loading ends.
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            // Injects a @font-face rule naming a font.ttf file and applies it to every element.
            // The request for that file is then served by shouldInterceptRequest below.
            view.loadUrl("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:myttf;src:url('****/fonts/font.ttf');}*{font-family:myttf !important;}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"myttf\";}()");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            // Any request whose URL contains "font.ttf" is answered from the bundled
            // assets/fonts/font.ttf. Other requests keep the default response.
            if (request.getUrl() != null && request.getUrl().toString().contains("font.ttf")) {//如果是访问apkWeb只读字体文件，使用本地字体
                try {
                    response = new WebResourceResponse("application/x-font-ttf", "UTF8",
                            getAssets().open("fonts/font.ttf"));
                } catch (IOException e) {
                    // If the asset cannot be opened, the default response from super is returned
                    // instead.
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            // The request-based overload sends every navigation through checkUrl, which returns
            // true in all branches, so the current page itself never navigates.
            return checkUrl(url, webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The string-based overload blocks navigation without routing the URL anywhere.
            return true;
        }
    };

    private boolean checkUrl(String url, WebView view) {
        Loger.e("123", "--------linkwebviewActivity---------------拦截到url-------" + url);
        if (url.contains("videoplay://")) {
            url = url.substring(12);
            url = Uri.decode(url);
            ActivityUtils.routePlayerActivity(this, url);
        } else if (url.contains("share://wechatmoments")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareShow();
        } else if (url.contains("share://qq")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.QQ);
            shareShow();
        } else if (url.contains("share://wechat")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.WEIXIN);
            shareShow();
        } else if (url.contains("share://sinaweibo")) {
            UmengShareUtils.getInstance().setPlatform(SHARE_MEDIA.SINA);
            shareShow();
        } else if (url.contains("share://more")) {
            UmengShareUtils.getInstance().setPlatform(null);
            shareShow();
        } else if (url.contains("pay://")) {

            // The decoded payload is stored in substring in both cases. When no account is logged
            // in, payment resumes from the NotifyLoginAndPay handler after login.
            if(getAccountInfo()==null){
                ActivityUtils.routeLoginActivity(this);
                substring = Uri.decode(url).substring(6);
                Loger.e("substring111",substring);
            }else {

                substring = Uri.decode(url).substring(6);

                Loger.e("substring",substring);
                jsonor();
                payment();
            }

        }else if (url.contains("viewcolumn://")){// 栏目点击事件
            ActivityUtils.routeColumnsActivity(this,false, Integer.parseInt(url.substring(13)));
        }else if (url.contains("userlogin://")){// 登录事件
            ActivityUtils.routeLoginActivity(this);
        }else if (url.contains("uploadphoto://")){// 上传图片事件
            int columnId = Integer.parseInt(url.substring(14));
            ActivityUtils.routePublishActivity(this,columnId);
        }else {
            // Every other URL opens in a new LinkWebViewActivity, whatever the hit-test result.
            // Only the log line differs between the branches.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Loger.e("123", "LinkWebViewActivity=========重定向======hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE");
                    String urlAndCurrentTime = ActivityUtils.getUrlAndCurrentTime(url);
                    ActivityUtils.routeLinkWebviewActivity(this, urlAndCurrentTime);
                    return true;
                }
                String urlAndCurrentTime = ActivityUtils.getUrlAndCurrentTime(url);
                ActivityUtils.routeLinkWebviewActivity(this, urlAndCurrentTime);
                Loger.e("123", "LinkWebViewActivity=========重定向======");
                return true;
            } else {
                Loger.e("123", "LinkWebViewActivity=========重定向======hitTestResult == null");
                String urlAndCurrentTime = ActivityUtils.getUrlAndCurrentTime(url);
                ActivityUtils.routeLinkWebviewActivity(this, urlAndCurrentTime);
                return true;
            }

        }
        return true;
    }

    private String mShareImageUrl;
    private String mShareTitleText;

    private float startY;
    // 查询是否已支付，未支付时选择支付方式
    private void payment() {
        // Asks the server whether this user already bought goodsKey. A paid result goes straight
        // to jscreateOrder, while an unpaid one shows the payment dialog. A failure is only
        // logged.
        mPresent.sorderAll("" + mUid, mUserdesign, goodsKey, new ShowStatusCallBack<Sorder>() {
            @Override
            public void showDialog(String s) {
                Log.e("3211", "showDialog");
            }

            @Override
            public void disMissDialog() {
                Log.e("3211", "disMissDialog");
            }

            @Override
            public void onSuccess(Sorder bean) {
                Log.e("3211", "成功");
                boolean StringId = bean.isIsPayed();
                Log.e("isPayed", String.valueOf(StringId));

                if (StringId) {
                    jscreateOrder();
                } else {
                    paymentDialog();
                }
            }

            @Override
            public void onFail(String s) {
                Log.e("3211", "失败");
            }
        });
    }

    private Dialog dialog;

    private void paymentDialog() {
        Log.e("paymentDialog", "paymentDialog");
        // The third setLayout argument is the home config's getForceGrayAndroid value, or 0 when
        // no config is loaded.
        dialog = new DialogHelper().init(this, R.style.DialogTheme)
                .setLayout(R.layout.dialog_payment,
                        ViewGroup.LayoutParams.WRAP_CONTENT, getConfigInfo() == null ? 0 : getConfigInfo().getConfig().getHome().getForceGrayAndroid())
                .setGravity(Gravity.CENTER)
                .setViewClick((view, uid) -> {
                    // Any of the three views for a method starts an order with that channel and
                    // closes the dialog.
                    switch (uid) {
                        case R.id.img_vx:
                        case R.id.text_vx:
                        case R.id.textView_vx:
                            wxcreateOrder();
                            dialog.dismiss();
                            break;
                        case R.id.img_zfb:
                        case R.id.text_zfb:
                        case R.id.textView_zfb:
                            zfbcreateOrder();
                            dialog.dismiss();
                            break;
                    }
                });
        dialog.show();
    }

    // 支付宝支付
    private void zfbcreateOrder() {
        // Sends the order fields parsed by jsonor with channel "alipay". The title is passed both
        // as the title and again near the end of the argument list.
        mPresent.createOrder(sid, mUserdesign, title, description, goodsKey, type, objectID, businessmanID, "" + mUid, "alipay", "", imgUrl, articleUrl, title, articleType, new ShowStatusCallBack<CreateOrderBean>() {

            @Override

            public void showDialog(String s) {

                Log.e("32111", s);
            }

            @Override

            public void disMissDialog() {

                Log.e("32111", "disMissDialog");
            }

            @Override

            public void onSuccess(CreateOrderBean bean) {
                CreateOrderBean.ChargeBean charge1 = bean.getCharge();
                Gson gson = new Gson();
                 // The charge is serialized back to JSON because Pingpp.createPayment takes the
                 // charge as a string.
                 charge = gson.toJson(charge1);
                Log.e("3211111", bean.getMsg());
                Log.e("32111", charge);

                // Saved for jscreateOrder, which reports the order number to the page after
                // payment.
                orderNo = bean.getOrderNo();
                // Opens the Pingpp payment screen. Its result comes back in onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(LinkWebViewActivity.this, charge);
            }

            @Override

            public void onFail(String s) {


                Log.e("32111", s);

            }
        });

    }

    /**
     * Set by whichever createOrder call succeeded last. jscreateOrder reads it.
     */
    private String orderNo;
    private String charge;

    // 微信支付
    private void wxcreateOrder() {
        // Same request as zfbcreateOrder except that the channel is "wx".
        mPresent.createOrder(sid, mUserdesign, title, description, goodsKey, type, objectID, businessmanID, "" + mUid, "wx", "", imgUrl, articleUrl, title, articleType, new ShowStatusCallBack<CreateOrderBean>() {

            @Override

            public void showDialog(String s) {

                Log.e("32111", s);
            }

            @Override

            public void disMissDialog() {

                Log.e("32111", "disMissDialog");
            }

            @Override
            public void onSuccess(CreateOrderBean bean) {

                orderNo = bean.getOrderNo();
                CreateOrderBean.ChargeBean charge1 = bean.getCharge();
                Gson gson = new Gson();
                charge = gson.toJson(charge1);
                Log.e("32111", charge);
                Pingpp.createPayment(LinkWebViewActivity.this, charge);
            }

            @Override
            public void onFail(String s) {

                Log.e("321111", s);
            }
        });
    }

    private String substring;
    private String sid;
    private String title;
    private String description;
    private String objectID;
    private String businessmanID;
    private String type;
    private String goodsKey;
    private String imgUrl;
    private String articleUrl;
    private String articleType;

    private void jsonor() {
        try {
            // Fills the order fields from substring. Top-level keys that are missing become null
            // through optString.
            JSONObject jsonObject = new JSONObject(substring);
            sid = jsonObject.optString("sid", null);
            Log.e("goodsKey", sid);
            title = jsonObject.optString("title", null);
            Log.e("goodsKey", title);
            goodsKey = jsonObject.optString("goodsKey", null);
            Log.e("goodsKey", goodsKey);
            type = jsonObject.optString("type", null);
            objectID = jsonObject.optString("objectID", null);
            businessmanID = jsonObject.optString("businessmanID", null);
            // getJSONObject throws if "otherInfo" is missing. The catch then leaves the fields
            // after this point holding their previous values.
            JSONObject otherInfo = jsonObject.getJSONObject("otherInfo");
            imgUrl = otherInfo.optString("imgUrl");
            articleUrl = otherInfo.optString("articleUrl");
            articleType = otherInfo.optString("articleType");
            Log.e("description", imgUrl);
            // The order description is the same as the title.
            description = title;
            Log.e("description", description);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception---", ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment result with RESULT_OK goes on to jscreateOrder, using the orderNo saved
        // when the order was created.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                //支付页面返回处理
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.e("111", "111111111");
                jscreateOrder();
            }
        }
    }

    private void jscreateOrder() {
        try {
            // Builds {"userID","userIDSign","orderNo"} for the page.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", mUid);
            jsonObject.put("userIDSign", mUserdesign);
            jsonObject.put("orderNo", orderNo);

            String jsonData = jsonObject.toString().replace("\r\n", "");
            // The JSON is wrapped in single quotes so that it reaches paySuccess as a string
            // argument.
            mWebView.getJsAccessEntrace().callJs("paySuccess('" + jsonData + "')");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getImage() {
        mWebView.getJsAccessEntrace().callJs("getShareImage()", value -> {
            Loger.e("123", "-------------调用js获取到的image-----" + value);
            mShareImageUrl = value;
        });
    }




    @Override
    protected boolean showToolBar() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadNewsDetailsPage(MessageEvent.NotifyWebViewJsLoginSuccess notifyWebViewJsLoginSuccess) {

        Loger.e("123", "收到更新webview界面的消息--------------");
        // Dereferences getAccountInfo() without a null check, so it relies on an account existing
        // when this event arrives. The signature is an MD5 of the uid plus a fixed suffix.
        String md5 = MD5Util.md5(getAccountInfo().getUid() + "YOUR_SIGN_SALT");
        NewsUserInfoBean newsUserInfoBean = new NewsUserInfoBean();
        // Sends type 0 with the user id and its signature to the page's loginSuccess().
        newsUserInfoBean.setType(0);
        newsUserInfoBean.setUserID(getAccountInfo().getUid());
        newsUserInfoBean.setUserIDSign(md5);
        String json = new Gson().toJson(newsUserInfoBean);
        getJsLoginSuccess(json);
    }

    private void getJsLoginSuccess(String json) {
        mWebView.getJsAccessEntrace().callJs("loginSuccess('" + json + "')");
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewRefreshNotify(MessageEvent.NotifyWebViewJsRefreshNotify notifyWebViewJsRefreshNotify) {

        Loger.e("123", "收到更新随手拍界面的消息--------------");
        // Sends a default JsUserInfo, serialized by Gson, to the page's refreshNotify().
        getJsRefreshNotify();
    }


    private void getJsRefreshNotify() {
        JsUserInfo jsUserInfo = new JsUserInfo();
        String json = new Gson().toJson(jsUserInfo);
        mWebView.getJsAccessEntrace().callJs("refreshNotify('" + json + "')");
    }

    /**
     * Written by the allowRefresh() callback and read by canRefresh.
     */
    boolean refreshAllowed = false;
    /**
     * Vertical finger travel since startY: positive when dragging down, negative when dragging up.
     */
    float mScroll = 0;
    public void getRefreshState(){

        // The JS answer is unescaped. An empty answer keeps the previous refreshAllowed, and only
        // the text "1" enables refresh.
        mWebView.getJsAccessEntrace().callJs("allowRefresh()", value -> {
            Log.e("123", "/////////////////----value----"+value );
            String data = StringEscapeUtils.unescapeJava(value);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            refreshAllowed = data.equals("1");
            Log.e("123", "/////////////////----refreshAllowed----"+refreshAllowed );
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewRefreshNotify(vellavio.android.com.live.utils.MessageEvent.NotifyLoginAndPay notifyWebViewJsRefreshNotify) {

        Loger.e("123", "收到登录界面的消息--------11------");

        if (substring == null) return;
        jsonor();
        payment();
    }

}
