/*
 * Holds process-wide state for the app: a static self-reference, the share base URL, the first
 * home column, and the logged-in user read from a disk cache. onCreate does only the early setup.
 * initSDK must be called separately to finish SDK setup and register a foreground/background
 * listener. That listener stores the time the app went to the background in shared preferences. On
 * a later return more than an hour away, it may post a home reload event and fetches the app
 * config to run a version check. getResources keeps the font scale at the default.
 */
package com.android.zghjb;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.helper.AppDateCommon;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.umeng.UmengHelper;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.utils.MultipleImageItemUtils;
import com.android.zghjb.utils.MyActivityManager;
import vellavio.android.com.live.present.RequestCallback;
import com.android.zghjb.welcome.present.ConfigPresentImp;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import vellavio.android.com.depends.DependsApplication;
import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.depends.utils.BaseTaskSwitch;
import vellavio.android.com.live.player_aliba.utils.SharedPreferencesUtil;

public class ReadApplication extends DependsApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static ReadApplication app;
    private Typeface typeface;
    private String shareBaseUrl = "";
    /**
     * Lets the listener skip the first foreground switch after launch; it is cleared at the end of
     * every foreground callback.
     */
    private boolean isFirstStart= true;
    /**
     * Starts as an empty bean, so callers get a non-null value until setFirstColumn replaces it.
     */
    private ColumnsBean mFirstColumn = new ColumnsBean();

    @Override
    public void onCreate() {
        super.onCreate();
        app = (ReadApplication) getApplicationContext();
        MultiDex.install(this);
        UmengHelper.preInit(this);
    }

    /**
     * Not called from onCreate. Background tracking starts only once some caller invokes this.
     */
    public void initSDK() {
        UmengHelper.init(this);
        initBaiduLocation();
        registerActivityLifecycle();
    }

    public static ReadApplication getInstance() {
        return app;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Parses the cached JSON under key "login" on every call, returning a new LoginBean each time.
     * A missing or empty entry yields null, meaning no user is logged in.
     */
    public LoginBean getUserInfo() {
        String loginJson = ACache.get(this).getAsString("login");
        if (TextUtils.isEmpty(loginJson)) {
            return null;
        } else {
            return new Gson().fromJson(loginJson, LoginBean.class);
        }
    }

    public void setShareBaseUrl(String base) {
        shareBaseUrl = base;
    }

    public String getShareBaseUrl() {
        return shareBaseUrl;
    }

    private void initBaiduLocation() {
    }

    public ColumnsBean getFirstColumn() {
        return mFirstColumn;
    }

    public void setFirstColumn(ColumnsBean firstColumn) {
        this.mFirstColumn = firstColumn;
    }

    private void registerActivityLifecycle() {
        BaseTaskSwitch.init(this).setOnTaskSwitchListener(new BaseTaskSwitch.OnTaskSwitchListener() {
            @Override
            public void onTaskSwitchToForeground() {
                // 切换到前台
                if(!isFirstStart) {// 应用启动后第一次回到前台不执行这里
                    Loger.e(app.getPackageName(), "切换到前台");
                    AppDateCommon.getInstance().isBackground = false;
                    // The static getters below take no file name, so this call selecting the
                    // preferences file has to come first.
                    SharedPreferencesUtil.newInstance(app, "file_name_sp_time");
                    String lastBackgroundTime = SharedPreferencesUtil.getString("sp_key_background_time", "");
                    String homepageRefreshTime = SharedPreferencesUtil.getString("sp_key_homepage_refresh_time", "");
                    // If either timestamp was never saved, for example before any homepage refresh
                    // was recorded, nothing is reloaded or fetched.
                    if(TextUtils.isEmpty(lastBackgroundTime) ||TextUtils.isEmpty(homepageRefreshTime)) {
                    }else{
                        long currentTime = System.currentTimeMillis();
                        long lastBackgroundMillis = Long.parseLong(lastBackgroundTime);
                        // A reload is posted only if the app was backgrounded after the last
                        // homepage refresh and stayed away more than 3,600,000 ms. For example,
                        // refresh at 1,000,000, background at 2,000,000 and now 5,700,000 gives
                        // 3,700,000 > 3,600,000, so the event is posted.
                        if(lastBackgroundMillis>Long.parseLong(homepageRefreshTime)){
                            if( (currentTime- lastBackgroundMillis) > 1 * 60 * 60 * 1000){
                                EventBus.getDefault().post(new MessageEvent.ReLoadHomeFirstColumn());
                            }
                        }
                        // The config fetch uses the same one-hour gap but does not depend on the
                        // refresh time.
                        if( (currentTime-lastBackgroundMillis) > 1 * 60 * 60 * 1000){
                            ConfigPresentImp configPresent = new ConfigPresentImp();
                            // Captured as final so the callback checks the same activity. The
                            // instanceof test also rejects null.
                            final Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
                            int height = MultipleImageItemUtils.getRealHeight(currentActivity);
                            int width = MultipleImageItemUtils.getRealWidth(currentActivity);
                            configPresent.getConfig(getResources().getString(R.string.post_sid), width, height, new RequestCallback<AppConfig>() {
                                @Override
                                public void onSuccess(AppConfig response) {
                                    if(currentActivity instanceof BaseActivity){
                                        ((BaseActivity) currentActivity).checkVersion(response);
                                    }
                                }
                                @Override
                                public void onFail(String msg) {
                                }
                            });
                        }
                    }
                }
                // Set after the check, so only the very first foreground switch is skipped.
                isFirstStart = false;
            }

            @Override
            public void onTaskSwitchToBackground() {
                Loger.e(app.getPackageName(), "切换到后台");
                AppDateCommon.getInstance().isBackground = true;

                SharedPreferencesUtil.newInstance(app, "file_name_sp_time");
                // Stored as a decimal millisecond string, which the foreground branch reads back
                // with Long.parseLong.
                SharedPreferencesUtil.saveString("sp_key_background_time", System.currentTimeMillis()+"");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default font scale before the superclass handles
        // the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any system font-size setting is overridden, so text always renders at scale 1.
        if (config.fontScale != 1){//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics() );
        }
        return res;
    }
}
