/*
 * Tells whether the code runs in the app's main process by finding this pid among the running app
 * processes and comparing that process's name with the package name.
 */
package com.bradedex.facebookeventlib;

import android.app.ActivityManager;
import android.content.Context;

class ProcessUtils {
    public static boolean isUIProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        // If no entry matches the pid, the empty name never equals the package name, so the result
        // is false.
        boolean result = processName.equals(context.getPackageName());
        if (result) {
            return true;
        } else {
            return false;
        }
    }
}
