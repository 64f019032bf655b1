package com.fennotec.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions (Android 6 and later).
 */
public class ManiUtils {

    /**
     * Asks for the permissions of perms that are not granted yet; below SDK 23 they were granted at
     * install.
     */
    public static void checkRequestPermissions(Activity activity, String[] perms, int sdkInt) {
        // Below API 23, Activity has no checkSelfPermission or requestPermissions, so nothing is
        // done.
        if (sdkInt < 23) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 0 comes back to the activity's onRequestPermissionsResult.
            activity.requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
