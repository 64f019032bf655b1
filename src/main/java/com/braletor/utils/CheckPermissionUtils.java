/*
 * Works out which runtime permissions the app still lacks. It merges the channel list from
 * BillStartUp with the game list from GamePermissionProvider, then checks each one against the
 * context. isAllPermissionsGranted fills the shared static lists that checkPermission reads right
 * after it, so checkPermission picks its tip from the first permission denied in that same call.
 * On devices or target SDKs below 23, every permission counts as granted.
 */
package com.braletor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The granted list is static and keeps growing across calls; the denied list is rebuilt on each
 * check.
 */
public class CheckPermissionUtils {
    /**
     * 一个需要申请的全部权限
     */
    public static String[] needPermissions;

    private static String[] channelPermissions;

    private static List<String> gamePermissions;

    /**
     * 已经同意的权限
     */
    public static List<String> grantedPermissions = new ArrayList<>();

    /**
     * 未被同意的权限
     */
    public static List<String> denyPermissions = new ArrayList<>();

    /**
     * 权限检查
     */
    public static boolean isAllPermissionsGranted(Context context) {
        // Both sources are read again on every call. When neither yields anything, needPermissions
        // keeps whatever an earlier call set.
        channelPermissions = BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        if (channelPermissions != null && channelPermissions.length > 0) {

            // Channel permissions come first, and game ones are appended only if absent. For
            // example, channel [A, B] plus game [B, C] gives [A, B, C].
            List<String> newData = new ArrayList<>(Arrays.asList(channelPermissions));

            if(gamePermissions != null && gamePermissions.size() > 0) {
                for (String gameP : gamePermissions) {
                    if (!newData.contains(gameP)) {
                        newData.add(gameP);
                    }
                }
            }

            needPermissions = newData.toArray(new String[newData.size()]);
        } else if(gamePermissions != null && gamePermissions.size() > 0){
            needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
        }

        // This early return happens before denyPermissions is cleared, so that list may still hold
        // entries from an earlier call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            //SDK小于23默认全部权限都获取了
            return true;
        }
        if (needPermissions == null || needPermissions.length == 0) {
            //未配置权限 , 默认全部权限都获取了
            return true;
        }
        // The list is cleared for each check. selfPermissionGranted then sorts each needed
        // permission into the granted or denied list.
        denyPermissions.clear();
        for (String permission : needPermissions) {
            selfPermissionGranted(context, permission);
        }
        // denyPermissions holds only the permissions denied as of this call.
        if (denyPermissions.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查单个权限并记录到已同意或未同意列表
     */
    private static boolean selfPermissionGranted(Context context, String permission) {
        boolean flag = false;
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            //已经同意
            flag = true;
        }
        if (flag) {
            grantedPermissions.add(permission);
        } else {
            //拒绝权限
            if (!denyPermissions.contains(permission)) {
                denyPermissions.add(permission);
            }
        }
        return flag;
    }

    /**
     * Unlike isAllPermissionsGranted, this looks only at the device SDK level and not at the app's
     * target SDK.
     */
    public static boolean checkPermssionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //SDK小于23默认全部权限都获取了
            return true;
        } else {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns an empty string when nothing is missing. Otherwise it logs every denied permission
     * and returns the tip for the first one.
     */
    public static String checkPermission(Activity senderContent) {
        String permissionTips = "";
        if (isAllPermissionsGranted(senderContent)) {
            return permissionTips;
        } else {
            //没有权限
            if (denyPermissions.size() > 0) {
                //有未同意的权限
                for (String deny : denyPermissions) {
                    LogUtils.d("UnityCallImpl--未同意权限：" + deny);
                }
                permissionTips = getTips(denyPermissions.get(0));
            }
            return permissionTips;
        }
    }

    /**
     * Both storage permissions share one tip, and any permission not listed here gets the generic
     * settings tip.
     */
    public static String getTips(String permission) {

        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "请允许读写外部存储器的权限，我们用于保存游戏进度";
            case Manifest.permission.READ_PHONE_STATE:
                return "请允许读取设备信息的权限，我们用于标识唯一的用户";
            default:
                return "请前往 设置--权限 允许必要的权限，否则无法正常游戏";
        }
    }
}
