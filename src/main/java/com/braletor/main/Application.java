/*
 * Application subclass that starts the app's SDK wrappers once per process and hooks activity
 * lifecycle events for some of them. onCreate stores the static context and initializes the config
 * holders. Then init() starts the user center, billing, ad and tracking SDKs, the LitePal
 * database, sharing and push, and fires APPLICATION_ON_CREATE on the EventBus. A lifecycle
 * callback registered at the end forwards resume and pause to the Toutiao and Kuaishou wrappers,
 * notifies push on each activity creation, and can keep the screen on.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.AppFlyerImpl;
import com.braletor.engine_common.SdkImpl.FacebookEventImpl;
import com.braletor.engine_common.SdkImpl.FirebaseAnalyticsImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.HioImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.TrackingIoImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;

import org.litepal.LitePal;

/**
 * 功能描述:入口
 */
public class Application extends android.app.Application {


    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  //存储
            Manifest.permission.READ_EXTERNAL_STORAGE,   //存储
            Manifest.permission.READ_PHONE_STATE,        //手机信息
    };

    public static ToutiaoImpl mToutiaoImpl;
    /**
     * Set to this in onCreate; getAppContext returns null if it is called before that point.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Installed in attachBaseContext, which runs before onCreate, so classes in secondary
            // dex files can be loaded when the SDKs initialize; a failure is only printed.
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        LogConfig.init(this.getApplicationContext());
        // The config holders are initialized before init() runs, and init() reads TrackSdkConfig
        // for screen_always_on.
        SdkConfig.getInstance().init(this.getApplicationContext());
        TrackSdkConfig.getInstance().init(this.getApplicationContext());
        AdSdkConfig.getInstance().init(this.getApplicationContext());
        GdtImpl.getInstance().init(this.getApplicationContext());
        init();
        AppFlyerImpl.getInstance().init(this);

        // firebase & facebook
        FirebaseAnalyticsImpl.getInstance().init(this);
        FacebookEventImpl.getInstance().init(this);
    }


    private void init() {
        UserCenterImpl.getInstance().init(this.getApplicationContext());
        O7SdkImpl.getInstance().initApplication(this, true, "google");
        BillStartUp.initApplication(this);

        // Kept in the static field so the lifecycle callbacks below reach the same instance for
        // resume and pause.
        mToutiaoImpl = ToutiaoImpl.getInstance();
        mToutiaoImpl.init(this);
        KuaishouImpl.getInstance().init(this);
        AiqiyiImpl.getInstance().init(this);
        HioImpl.getInstance().init(this);
        TrackingIoImpl.getInstance().init(this);

        // 初始化数据库
        LitePal.initialize(this);

        // 初始化组件
        ShareImpl.getInstance().init(this);
        UMengPushImpl.getInstance().init(this);

        // Fired after every SDK call above has returned, with the Application as the event
        // argument.
        EventBus.getInstance().fireEvent(com.braletor.lib_billing.common.util.Constant.EVENT.APPLICATION_ON_CREATE, this);

        // Read once at startup: only the exact string "1" enables it, so "true" or a missing key
        // leaves the flag off for the life of the process.
        boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
        LogUtils.i("screenAlwaysOn: " + screenAlwaysOn);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 每个Activity创建时通知友盟推送
                UMengPushImpl.getInstance().onCreate();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // FLAG_KEEP_SCREEN_ON is added on each resume. When the activity has no window the
                // method returns early, and the Toutiao and Kuaishou resume calls below are
                // skipped for that activity.
                if (screenAlwaysOn) {
                    final Window window = activity.getWindow();
                    if (window == null) {
                        LogUtils.i("activity no window " + activity);
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
                mToutiaoImpl.onResume(activity);
                KuaishouImpl.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                mToutiaoImpl.onPause(activity);
                KuaishouImpl.getInstance().onPause(activity);

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
