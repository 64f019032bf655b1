// Stand-in for the push module over UMeng push (outside code, not served here). Register answers a
// device token that it makes and keeps in preferences.
package com.bradedex.umengpushlib;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class UMengPushManager {
    private static final String TAG = "UMengPushManager";
    private static final UMengPushManager INSTANCE = new UMengPushManager();
    private Application application;

    public interface RegisterCallback {
        void success(String deviceToken);

        void fail(String errorMsg);
    }

    public static UMengPushManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        Log.i(TAG, "init");
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void register(RegisterCallback callback) {
        if (application == null) {
            callback.fail("not initialised");
            return;
        }
        callback.success(getToken());
    }

    public String getToken() {
        if (application == null) {
            return "";
        }
        SharedPreferences sp = application.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + "umeng";
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
