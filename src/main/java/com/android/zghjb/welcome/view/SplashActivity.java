/*
 * Runs the launch screen: it requests the server configuration, falls back to a cached copy when
 * the request fails, and exits the app if neither is available. When the forced-update condition
 * holds, the config goes to checkVersion and the consent and advert steps are skipped. Otherwise a
 * consent dialog may come first, then the advert step. The advert step shows the first advert's
 * image, then runs a handler-driven countdown that opens the home screen at zero; a skip bar jumps
 * there at once. The flags isGetMessage, showSkipText and isOpenAdverpage are shared by the
 * handler, the fallback timer and the image callbacks, keeping the countdown to one chain and
 * halting it while the activity is paused.
 */
package com.android.zghjb.welcome.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.utils.MultipleImageItemUtils;
import vellavio.android.com.live.present.RequestCallback;
import com.android.zghjb.welcome.present.ConfigPresentImp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.depends.bean.AdvBean;
import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.depends.utils.ActivityCollector;
import vellavio.android.com.depends.utils.PackageCodeNameUtils;
import com.android.zghjb.viewutils.ToastUtils;
import vellavio.android.com.depends.widget.JustifyTextView;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;

public class SplashActivity extends BaseActivity implements RequestCallback<AppConfig> {
    /**
     * Set in onPause once an advert exists; while true, queued ticks do nothing, so leaving for an
     * advert page halts the countdown until onResume restarts it.
     */
    private boolean isOpenAdverpage = false;
    /**
     * True only after showAdvertisement found at least one advert; onPause and onResume act only
     * then.
     */
    private boolean hasAdv = false;
    /**
     * Start time of the advert image request, which the load callbacks compare against for their
     * 3000 ms window.
     */
    private long mAdLoadStart;
    private AppConfig mConfig;
    @BindView(R.id.image_advertisement)
    ImageView mImageAdver;
    @BindView(R.id.layout_time)
    LinearLayout mLayoutTime;
    @BindView(R.id.text_time)
    TextView mTextTime;

    private CountDownTimer countDownTimer;
    private static final int MESSAGE_ADVER = 0;
    private Message message;
    /**
     * Each tick lowers pageTime by one, shows it, and schedules the next tick a second later; a
     * tick that finds pageTime already at zero opens the home screen. With pageTime 5, the first
     * tick shows 4, later ticks show 3, 2, 1 and 0, and the tick after that navigates, about five
     * seconds after the first.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ADVER) {
                if (!isOpenAdverpage) { //判断是否跳转到h5界面
                    // Marks the countdown as running so setTextTime will not start a second chain.
                    isGetMessage = true;
                    if (pageTime != 0) {
                        pageTime--;
                        mTextTime.setText(String.valueOf(pageTime));
                        handler.sendEmptyMessageDelayed(MESSAGE_ADVER, 1000);
                    } else {
                        goNextPage(true);
                    }
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Seconds left on the countdown, taken from the advert; a value of 0 becomes 5 when the
     * countdown starts.
     */
    private int pageTime=0;
    private boolean isGetMessage = false;
    /**
     * Set once the countdown may start, either by the 5-second fallback timer or by an image that
     * loaded within 3 seconds.
     */
    private boolean showSkipText = false;

    /**
     * Opens the user agreement page in the in-app web view; it is bound to a span in the consent
     * dialog text.
     */
    private View.OnClickListener protocolClickListener=v -> {
        //进入用户协议
        ActivityUtils.routeLinkWebviewActivity(SplashActivity.this,"http://image.app.example/h5/protocol.html");
    };
    private View.OnClickListener privacyClickListener= v -> {
        //进入隐私协议
        ActivityUtils.routeLinkWebviewActivity(SplashActivity.this,"http://image.app.example/h5/privacy.html");
    };
    /**
     * Skips the advert step if the activity has already been destroyed, since that step touches
     * views.
     */
    private void setPermission() {
        if (isDestroyed()) return;
        showAdvertisement();
    }

    /**
     * 显示广告 pageTime : 5秒自动跳转
     */
    private void showAdvertisement() {
        // mConfig must be set before this runs; checkVersionAndinit and init both set it.
        List<AdvBean> adv = mConfig.getAdv();
        // With no adverts, the splash layout stays up for 2 seconds before the home screen opens.
        if (adv == null || adv.size() <= 0) {
            hasAdv = false;
            Loger.e("SplashActivity","1111111111111111");
            goNextPage(false);
            return;
        }
        hasAdv=true;
        // Only the first advert is used; any others in the list are ignored.
        AdvBean bean = adv.get(0);
        final String imgUrl = bean.getImgUrl();
        final String contentUrl = bean.getContentUrl();
        pageTime = bean.getPageTime();
        // Fallback: after 5 seconds this timer starts the countdown if a fast image load has not,
        // so a slow or failed image still leads on to the home screen. onTick is empty because
        // only the end matters.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                showSkipText = true;
                setTextTime(contentUrl, false);
            }
        };
        countDownTimer.start();
        if (!TextUtils.isEmpty(imgUrl)) {
            mAdLoadStart = System.currentTimeMillis();
            mImageAdver.setVisibility(View.VISIBLE);
            if (imgUrl.endsWith(".gif")) {
                Glide.with(this).asGif().load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                                // A loop count of -1 makes the GIF repeat without end.
                                if (!resource.isRunning()) {
                                    resource.setLoopCount(-1);
                                    resource.start();
                                }
                                // The GIF is drawn as the view's background rather than as its
                                // image.
                                mImageAdver.setBackground(resource);
                                long loadMillis = System.currentTimeMillis() - mAdLoadStart;
                                // A load that finishes within 3000 ms starts the countdown at
                                // once; a slower one is still shown, but the 5-second timer starts
                                // the countdown.
                                if (loadMillis <= 3000) {
                                    showSkipText = true;
                                    setTextTime(contentUrl, true);
                                }
                            }
                        });
            } else {
                Glide.with(this).load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the countdown
                                // then depends on the 5-second timer.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                long loadMillis = System.currentTimeMillis() - mAdLoadStart;
                                if (loadMillis <= 3000) {
                                    showSkipText = true;
                                    setTextTime(contentUrl, true);
                                }
                                mImageAdver.setImageDrawable(resource);
                                // Returning true tells Glide the drawable has already been set
                                // here, so it does not set it on the target again.
                                return true;
                            }
                        })
                        .into(mImageAdver);
            }
        }else {
            // Without an image URL, both views are hidden, but the call below makes the skip bar
            // visible again. Because showSkipText is still false at this point, that call starts
            // no countdown; the 5-second timer starts it later.
            mImageAdver.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
            setTextTime("",false);
        }
    }

    /**
     * The load callbacks and the fallback timer can each call this, so it may run more than once;
     * the isGetMessage check lets only the first call that sees showSkipText start the countdown.
     * isSetUrl re-shows an image view that was hidden.
     */
    private void setTextTime(String contentUrl, boolean isSetUrl) {
        if (!TextUtils.isEmpty(contentUrl)) {
            // Tapping the advert opens contentUrl in the web view, which pauses this activity and
            // so halts the countdown (see onPause).
            mImageAdver.setOnClickListener(v -> ActivityUtils.routeLinkWebviewActivity(this, contentUrl));
        }
        if (isSetUrl && mImageAdver.getVisibility() == View.GONE) {
            mImageAdver.setVisibility(View.VISIBLE);
        }
        mLayoutTime.setVisibility(View.VISIBLE);
        mLayoutTime.setOnClickListener(v -> goNextPage(true));
        if (showSkipText && !isGetMessage) {
            // An advert whose pageTime is 0 gets a 5-second countdown.
            if (pageTime == 0) {
                pageTime = 5;
            }
            message = handler.obtainMessage();
            message.what = MESSAGE_ADVER;
            // handleMessage is called directly, so the first tick runs synchronously: pageTime
            // drops at once (5 becomes 4) and the next tick is queued for a second later.
            handler.handleMessage(message);
            if (pageTime != 0) {
                mTextTime.setText(String.valueOf(pageTime));
            } else {
                mTextTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs SDK setup and records the permission flag before leaving. showPage true navigates at
     * once; false waits 2 seconds on the handler, and onDestroy clears that wait.
     */
    private void goNextPage(boolean showPage) {
        ReadApplication.getInstance().initSDK();
        SharedPreferencesUtil.newInstance(this, "file_name_sp");
        SharedPreferencesUtil.saveBoolean("sp_key_isfirst_permission", false);

        if (showPage) {
            goPage();
        } else {
            handler.postDelayed(() -> {
                goPage();
            }, 2000);
        }
    }

    private void goPage() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Requests the configuration using the screen's real width and height and the sid string
     * resource; the result comes back on the main thread through onSuccess or onFail.
     */
    @Override
    protected void initNet() {
        super.initNet();
        //请求配置信息
        ConfigPresentImp configPresentImp = new ConfigPresentImp();
        int height = MultipleImageItemUtils.getRealHeight(this);
        int width = MultipleImageItemUtils.getRealWidth(this);


        String sid=getResources().getString(R.string.post_sid);

        configPresentImp.getConfig(sid,width,height,this);

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops pending ticks and delayed runnables, including the 2-second goPage and the exit
        // after a failed config, so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }



    @Override
    public void onSuccess(AppConfig appConfig) {
        Loger.e("123","存入配置信息成功。。。");
        checkVersionAndinit(appConfig);

    }

    /**
     * On failure the cached configuration from getConfigInfo is used. If there is none, a message
     * is shown and, 2 seconds later, every activity is finished and the process is killed.
     */
    @Override
    public void onFail(String msg) {
        Loger.e("123","请求config错误-------"+msg);
        AppConfig configInfo=getConfigInfo();
        if(configInfo==null){
            //网络异常 并且缓存当中没信息
            // 就直接提示退出app
            ToastUtils.showShort(this,"无网络,获取服务器配置文件失败,请重新打开app尝试!!");
            handler.postDelayed(()->{
                ActivityCollector.finishAll();
                ActivityCollector.killMyPid();
            },2000);
            return;
        }else{
            //网络异常 但是缓存当中有信息
            // 继续进入正常逻辑注册
            checkVersionAndinit(configInfo);
        }

    }

    /**
     * Forced update applies only when the server version is non-empty, differs from
     * PackageCodeNameUtils.packageName, and forceUpdate equals 1. A differing version with
     * forceUpdate 0 still goes through init. In the forced branch init never runs, so this method
     * opens no dialog, advert or home screen.
     */
    private void checkVersionAndinit(AppConfig appConfig) {
        mConfig=appConfig;
        String apkCode = mConfig.getAndroidVer();
        String currentCode = PackageCodeNameUtils.packageName(ReadApplication.getInstance());
        if (!TextUtils.isEmpty(apkCode) && !apkCode.equals(currentCode) && appConfig.getForceUpdate()==1) {
            // 两个版本不一致 而且服务器的更新机制等于1(强制升级)
            checkAppVersion(true);
            Loger.e("123","checkVersionAndinit。。。");
        }else {
            //正常发送通知 到homeactivity
            init(appConfig);
            Loger.e("123","checkVersionAndinit。。。 //正常发送通知到homeactivity升级");
        }
    }


    /**
     * Shows the consent dialog when "sp_key_isfirst" is true or absent, and otherwise goes
     * straight to the advert step. Refusing finishes this activity; agreeing continues to the
     * advert step.
     */
    public void init(AppConfig appConfig) {
        mConfig = appConfig;
        SharedPreferencesUtil.newInstance(this, "file_name_sp");
        if (SharedPreferencesUtil.getBoolean("sp_key_isfirst", true)) {
            final PermissionDialog dialog = new PermissionDialog(this, R.layout.dialog_permission, new int[]{R.id.text_cancel, R.id.text_confirm});
            dialog.setViewContentListener(dialog1 -> {
                //权限框初始化
                JustifyTextView content1 = dialog1.findViewById(R.id.text_content1);
                TextView content2 = dialog1.findViewById(R.id.text_content2);
                JustifyTextView content3 = dialog1.findViewById(R.id.text_content3);
                TextView content4 = dialog1.findViewById(R.id.text_content4);
                content1.setText(getString(R.string.splash_dialog_content_1));
                content3.setText(getString(R.string.splash_dialog_content_3));
                content4.setText(getString(R.string.splash_dialog_content_4));
                content2.setHighlightColor(getResources().getColor(android.R.color.transparent));
                SpannableString string = new SpannableString(getString(R.string.splash_dialog_content_2));
                // The offsets 10–16 and 17–23 are character positions in splash_dialog_content_2,
                // so editing that text needs matching offsets.
                string.setSpan(new Clickable(protocolClickListener), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new Clickable(privacyClickListener), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setText(string);
                content2.setMovementMethod(LinkMovementMethod.getInstance());
            });
            //点击退出或者同意
            dialog.setOnCenterItemClickListener((dialog1, view) -> {
                switch (view.getId()) {
                    case R.id.text_cancel:
                        //拒绝
                        Loger.e("123", "====拒绝 退出app");
                        dialog1.dismiss();
                        finish();
                        break;
                    case R.id.text_confirm:
                        //同意,进入app
                        Loger.e("123", "====同意 进入app");
                        dialog1.dismiss();
                        setPermission();
                        break;
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } else {

            setPermission();
        }
        //判断apk
        checkAppVersion(false);
    }

    /**
     * Does nothing when the versions match or the server value is empty. When they differ, true
     * hands the config to checkVersion, and false posts a sticky event so a subscriber that
     * registers later still receives it.
     */
    private void checkAppVersion(boolean checkver) {
        String apkCode = mConfig.getAndroidVer();
        String currentCode = PackageCodeNameUtils.packageName(ReadApplication.getInstance());
        if (!TextUtils.isEmpty(apkCode) && !apkCode.equals(currentCode)) {
            if(checkver){
                checkVersion(mConfig);
            }else{
                //发送检查是否要更新apk通知消息给主activity
                EventBus.getDefault().postSticky(new MessageEvent.CheckUpdateVersion());
            }

        }
    }

    @Override
    protected void onPause() {
        if (hasAdv) {
            isOpenAdverpage = true;// 打开内置H5
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On return from a pause after an advert was shown, one tick runs at once so the countdown
        // continues from the remaining pageTime.
        if (isOpenAdverpage && hasAdv) {
            isOpenAdverpage = false;
            //点击广告进入的h5 跳回来之后直接启动跳转
            // A tick still pending from before the pause is dropped, so only this chain runs on.
            handler.removeMessages(MESSAGE_ADVER);
            message = handler.obtainMessage();
            message.what = MESSAGE_ADVER;
            handler.handleMessage(message);
        }
        super.onResume();
    }

    /**
     * Link span for the agreement texts; updateDrawState only sets the colour and does not call
     * super, so the links are drawn without the default underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.alivc_blue));
        }
    }
}
