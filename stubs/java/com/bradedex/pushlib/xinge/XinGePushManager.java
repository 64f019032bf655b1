// Stand-in for the push module over XinGe push (outside code, not served here). Register answers a
// device token that it makes and keeps in preferences. A pushed message arrives as the app-local
// broadcast ACTION_MESSAGE with the text in EXTRA_CONTENT and goes to the listeners as event 1;
// local notifications are posted through Android's NotificationManager.
package com.bradedex.pushlib.xinge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class XinGePushManager extends BasePushManager {
    private static final String TAG = "XinGePushManager";
    public static final String ACTION_MESSAGE = "com.bradedex.pushlib.action.MESSAGE";
    public static final String EXTRA_CONTENT = "content";
    private static final String CHANNEL = "xinge_local";
    private static XinGePushManager instance;
    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int notificationId = 0;

    private XinGePushManager(Context context) {
        this.context = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                for (EventListener l : listeners) {
                    l.onEvent(1, intent.getStringExtra(EXTRA_CONTENT));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized XinGePushManager getInstance(Context context) {
        if (instance == null) {
            instance = new XinGePushManager(context);
        }
        return instance;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void register(OnRegisterPushListener listener) {
        String token = getToken();
        Log.i(TAG, "register token=" + token);
        listener.onRegisterSuccess(token);
    }

    public String getToken() {
        SharedPreferences sp = context.getSharedPreferences("xinge_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }

    public void addLocalNotification(Context context, String message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Local", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentText(message);
        nm.notify(TAG, ++notificationId, builder.build());
    }

    public void clearLocalNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id = 1; id <= notificationId; id++) {
            nm.cancel(TAG, id);
        }
    }
}
