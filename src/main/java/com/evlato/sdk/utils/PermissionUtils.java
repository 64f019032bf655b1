/*
 * Asks in one request for whichever of the given runtime permissions the activity does not hold
 * yet, tagging it with REQUEST_CODE so the activity's permission-result callback can tell it
 * apart.
 */
package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1001;

    /** 只申请尚未授予的权限；API 23 以下安装时已授予 */
    public static void requestPermissions(Activity activity, String[] permissions, int sdkInt) {
        if (activity == null || sdkInt < 23) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made and no result callback
        // follows.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
