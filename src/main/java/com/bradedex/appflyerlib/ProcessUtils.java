/*
 * Reports whether the calling process is the app's main process. It finds its own pid among the
 * running app processes and compares that process's name with the package name.
 */
package com.bradedex.appflyerlib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    ProcessUtils() {
    }

    public static boolean isUIProcess(Context context) {
        int myPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Stays empty if no entry matches the pid, which makes the result false.
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == myPid) {
                processName = runningAppProcessInfo.processName;
                break;
            }
        }
        // Secondary processes carry a suffix such as "pkg:remote", so they fail this equality
        // test.
        if (processName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
