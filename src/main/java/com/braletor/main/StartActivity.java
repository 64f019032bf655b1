/*
 * Launcher entry activity. It parses platform_id, resolves a channel activity class from manifest
 * meta-data into the routing table, and drops duplicate launches that are not the task root. It
 * then runs platform-specific setup and starts the activity chosen by target_action before
 * finishing itself. onCreate depends on this order, and onNewIntent forwards new intents to the
 * event bus for the same platforms.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.CommonEvents;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.TrackSdkConfig;

public class StartActivity extends Activity {

    /**
     * Indexed by the numeric target_action: 1 permissions, 2 logo, 3 MainActivity, and 4 the class
     * loaded by setChannelActivity, while slot 0 stays null. The array is static, so slot 4 keeps
     * the last loaded class across instances.
     */
    private static Class[] sActivityClass = {
            null,
            CheckPermissionsActivity.class,
            LogoActivity.class,
            MainActivity.class,
            null
    };


    private Intent intent;
    private String targetAction;

    private int platformId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("StartActivity--onCreate");
        String platformId = TrackSdkConfig.getInstance().get("platform_id");
        // platform_id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before any later step runs.
        this.platformId = Integer.parseInt(platformId);

        // Must run before jumpActivity so that slot 4 is filled when target_action is "4".
        setChannelActivity();

        // Checked before channel setup, so a duplicate launch is forwarded and closed without
        // running platform initialisation again.
        if (!removeDuplicatesActivity())
            return;
        initChannelSdk();

        jumpActivity();
    }


    private void setChannelActivity() {
        try {
           ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                   getPackageName(), PackageManager.GET_META_DATA);
           // Uses game_activity unless target_action is "4", in which case
           // bradedex_splash_activity is loaded. If either exception is thrown, slot 4 keeps
           // whatever value it had before.
           String targetAction = appInfo.metaData.getString("game_activity");
           if("4".equals(TrackSdkConfig.getInstance().get("target_action"))){
               targetAction = appInfo.metaData.getString("bradedex_splash_activity");
           }
           Class aClass = getClassLoader().loadClass(targetAction);
           LogUtils.d("StartActivity---startActivity 类名: " + aClass.getName());
           sActivityClass[4] = aClass;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       } catch (ClassNotFoundException e) {
           e.printStackTrace();
       }
    }

    /**
     * 按配置的target_action跳转到对应页面，未配置时跳转MainActivity。
     */
    private void jumpActivity() {
        try {
            targetAction = TrackSdkConfig.getInstance().get("target_action");
            // An empty or "null" target_action defaults to "3" (MainActivity). Only this default
            // path fires READY_START_MAIN_ACTIVITY; an explicit "3" does not.
            if (TextUtils.isEmpty(targetAction) || targetAction.equals("null")) {
                targetAction = "3";
                EventBus.getInstance().fireEvent(Constant.EVENTID.READY_START_MAIN_ACTIVITY);
            }
            // For example, "2" selects LogoActivity. Only NullPointerException is caught around
            // this jump.
            intent = new Intent(this, sActivityClass[Integer.parseInt(targetAction)]);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化渠道相关sdk
     */
    private void initChannelSdk() {
        //腾讯渠道初始化
        if (platformId == 62) {
            LogUtils.d("StartActivity--tencent init");
            // Billing init errors are caught and logged, so startup still goes on to jumpActivity.
            try {
                BillStartUp.initPurchase(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //丰趣腾讯渠道初始化
        if (platformId == 168 ||
                platformId == 171) {
            // Platforms 168 and 171 hand this activity to the event bus as MAIN_ACTIVITY_ON_CREATE
            // rather than initialising anything here.
            LogUtils.d("StartActivity--fengqu tencent init  onCreate");
            EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_CREATE, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("StartActivity--onNewIntent");

        if (platformId == 62 || platformId == 168 || platformId == 171) {
            // These channels receive new intents through the event bus, under the same id as
            // forwarded duplicate launches.
            EventBus.getInstance().postEvent(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, intent);
        }

    }

    /**
     * 不是任务栈根时，转发intent并结束重复的启动页。
     */
    private boolean removeDuplicatesActivity() {

        LogUtils.d("StartActivity--removeDuplicatesActivity");

        // On API level 19 (KITKAT) the task-root check is skipped and startup always proceeds.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return true;
        }

        // When this instance is not the task root, the launching intent is posted as
        // MAIN_ACTIVITY_ON_NEW_INTENT and the activity finishes. Returning false makes onCreate
        // stop before channel setup and the jump.
        if (!isTaskRoot()) {
            LogUtils.d("StartActivity :not task root");
            EventBus.getInstance().postEvent(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, getIntent());
            finish();
            return false;
        }
        return true;
    }
}
