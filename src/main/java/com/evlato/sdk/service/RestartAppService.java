/*
 * On a "restartApp" start intent, relaunches the app's launch activity from a background thread,
 * then ends the process.
 */
package com.evlato.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class RestartAppService extends Service {

    public RestartAppService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        if ("restartApp".equals(action)) {
            // 开启一个线程，重启整个app
            new Thread(new RestartRunnable(getApplicationContext())).start();
        }
        // Not sticky, so the system does not recreate the service after the process exits.
        return START_NOT_STICKY;
    }

    private static class RestartRunnable implements Runnable {

        Context context;

        public RestartRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            // With no launch activity, the process still exits.
            if (intent == null) {
                System.exit(0);
                return;
            }
            // Needed to start an activity from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The process ends after the launch request, so the activity comes up in a new
            // process.
            System.exit(0);
        }
    }
}
