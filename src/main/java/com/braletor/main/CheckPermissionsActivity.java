/*
 * Entry activity that shows a blank white screen, asks for the runtime permissions the billing
 * layer and the game need, and then forwards to the configured game activity. onCreate merges the
 * two permission lists and resolves the target class name from manifest metadata. onResume
 * requests any denied permissions on Android 6.0 and later, and onRequestPermissionsResult reports
 * each refusal and moves on. The launched activity receives a hasPushPermission extra, which is
 * false only when a requested permission was refused.
 */
package com.braletor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;
import com.braletor.utils.AdSdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPermissionsActivity extends Activity {

    /**
     * Union of the channel and game permissions, or null when both sources are empty; null skips
     * the request step in onResume.
     */
    protected String[] needPermissions;

    /**
     * Cleared after a refusal so that a later onResume does not request again.
     */
    private boolean isNeedCheck = true;
    private static final int PERMISSON_REQUESTCODE = 0;
    private List<String> gamePermissions;
    private String[] channelPermissions;
    private String targetActivityName;

    public static final int OP_READ_EXTERNAL_STORAGE = 59;
    public static final int OP_WRITE_EXTERNAL_STORAGE = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CheckPermissionsActivity--onCreate");

        // An exception anywhere in this block, including from billing init, skips the target
        // lookup and leaves targetActivityName null.
        try {
            // 初始化
            BillStartUp.initApplication(this.getApplication());

            // 读取要跳转的Acitvity
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            targetActivityName = getTargetActivity(applicationInfo);
            LogUtils.d("CheckPermissionsActivity--要跳转的Activity：" + targetActivityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelPermissions = BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        if (channelPermissions != null && channelPermissions.length > 0) {
            // Channel permissions keep their order and game permissions are appended only when
            // new, e.g. channel [A, B] and game [B, C] give [A, B, C].
            List<String> list = Arrays.asList(channelPermissions);
            List<String> permissions = new ArrayList<String>(list);
            if (gamePermissions != null && gamePermissions.size() > 0) {
                for (String permission: gamePermissions) {
                    if (!permissions.contains(permission)) {
                        permissions.add(permission);
                    }
                }
            }
            needPermissions = new String[permissions.size()];
            permissions.toArray(needPermissions);
        } else {
            // Without channel permissions the game list is copied as is, duplicates included.
            if (gamePermissions != null && gamePermissions.size() > 0) {
                needPermissions = new String[gamePermissions.size()];
                gamePermissions.toArray(needPermissions);
            }
        }

        // 页面
        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fl.setBackgroundColor(0xffffffff);
        setContentView(fl);
    }

    /**
     * 获取目标Activity
     * @param applicationInfo
     * @return
     */
    private String getTargetActivity(ApplicationInfo applicationInfo) {
        // Choice order: LogoActivity named in game_activity wins outright. Next comes the activity
        // from bradedex_splash_activity, when an ad splash id is configured and that entry is
        // present. Otherwise game_activity is used, or MainActivity when it is missing or empty. A
        // manifest without meta-data throws here, and onCreate catches it.
        String targetActivity = applicationInfo.metaData.getString("game_activity");
        if ("com.braletor.main.LogoActivity".equals(targetActivity)) {
            return targetActivity;
        }
        if (!TextUtils.isEmpty(AdSdkConfig.getInstance().get("platform_ad_splash_id"))) {
            String splashActivity = applicationInfo.metaData.getString("bradedex_splash_activity");
            if (!TextUtils.isEmpty(splashActivity)) {
                return splashActivity;
            }
        }
        if (TextUtils.isEmpty(targetActivity)) {
            return "com.braletor.activity.MainActivity";
        }
        return targetActivity;
    }

    @Override
    protected void onResume() {
        LogUtils.d("CheckPermissionsActivity--onResume isNeedCheck : " + isNeedCheck);
        super.onResume();
        // Requests happen only when both the device and the app's target SDK are Marshmallow or
        // newer and the list is non-empty; in every other case the target starts at once with
        // hasPushPermission true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M && needPermissions != null && needPermissions.length != 0) {
                // With isNeedCheck false this returns without launching anything, because the
                // refusal path has already started the target.
                if (isNeedCheck) {
                    checkPermissions(needPermissions);
                }
                return;
            }
        }
        LogUtils.d("无需额外授权");
        startActivity(true);
    }

    private void checkPermissions(String... permissions) {
        LogUtils.d("CheckPermissionsActivity--checkPermissions");
        try {
            List<String> needRequestPermissonList = findDeniedPermissions(permissions);
            LogUtils.d("CheckPermissionsActivity--checkPermissions--needRequestPermissonList : " + needRequestPermissonList.toString());
            // An empty denied list means everything is already granted, so the target starts
            // directly. A Throwable from the check is logged and leaves the activity on its blank
            // screen.
            if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(array, PERMISSON_REQUESTCODE);
                }
            } else {
                startActivity(true);
            }
        } catch (Throwable throwable) {
            LogUtils.d("CheckPermissionsActivity--checkPermissions exception:" + throwable.getMessage());
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        LogUtils.d("CheckPermissionsActivity--findDeniedPermissions ");
        List<String> needRequestPermissonList = new ArrayList<String>();
        // On older devices or targets the list stays empty, which checkPermissions treats as all
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                try {
                    for (String perm : permissions) {
                        if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                            needRequestPermissonList.add(perm);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测所有的权限是否都已授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity--verifyPermissions");
        // An empty grantResults, which the platform delivers when the request is interrupted,
        // yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity---onRequestPermissionsResult");
        if (requestCode == PERMISSON_REQUESTCODE) {
            // Refusals are reported before the launch, and any single refusal starts the target
            // with hasPushPermission false.
            uploadEvent(grantResults, permissions);
            if (!verifyPermissions(grantResults)) {
                isNeedCheck = false;
                startActivity(false);
            } else {
                startActivity(true);
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        LogUtils.d("CheckPermissionsActivity---showMissingPermissionDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");

        // 拒绝授权
        builder.setNegativeButton("取消授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GamePermissionProvider.isNeedPermission()) {
                    finish();
                } else {
                    startActivity(true);
                }
            }
        });
        builder.setPositiveButton("打开权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNeedCheck = true;
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        LogUtils.d("CheckPermissionsActivity---startAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen without starting the target activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fires READY_START_MAIN_ACTIVITY first, so listeners see it even when the class load below
     * fails. The target is loaded by name and started with the hasPushPermission extra, and then
     * this activity finishes.
     */
    private void startActivity(boolean hasPushPermission) {
        // 广播事件
        EventBus.getInstance().fireEvent(Constant.EVENTID.READY_START_MAIN_ACTIVITY);
        // 开屏
        try {
            Class<?> clazz = CheckPermissionsActivity.this.getClassLoader().loadClass(targetActivityName);
            LogUtils.d("CheckPermissionsActivity---startActivity 类名: " + clazz.getName());
            Intent activity = new Intent(CheckPermissionsActivity.this, clazz);
            activity.putExtra("hasPushPermission", hasPushPermission);
            startActivity(activity);
            finish();
            // 去掉系统默认的切换动画
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            // A missing or unloadable target name ends here and leaves this activity open.
            e.printStackTrace();
            LogUtils.d("CheckPermissionsActivity---startActivity Exception: " + e.getMessage());
        }
    }

    /**
     * 敏感权限拒绝事件上报
     */
    private void uploadEvent(int[] grantResults, String[] permissions) {
        // permissions and grantResults are read by the same index. Each refused entry sends one
        // PERMISSION_CANCEL_EVENT with a JSON body whose reason is the permission name, e.g.
        // results [granted, denied] for [A, B] send one event with reason B.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
                JSONObject object = new JSONObject();
                try {
                    object.put("reason", permissions[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenterImpl.customizeEvent(Constant.EVENTID.PERMISSION_CANCEL_EVENT, object.toString());
            }
        }
    }
}
