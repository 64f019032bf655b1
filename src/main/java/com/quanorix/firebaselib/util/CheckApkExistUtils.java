/*
 * Reports whether the Facebook app is installed by asking the PackageManager for its package info;
 * a null context or a NameNotFoundException gives false.
 */
package com.quanorix.firebaselib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用是否安装
 */
public class CheckApkExistUtils {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static boolean checkFacebookExist(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
