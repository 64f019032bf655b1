/*
 * State is kept in statics, so calls must come in order. init must run first: it stores the
 * activity and registers the receiver that marks a choice. The host activity must then pass its
 * results to onActivityResult, which reads that mark and reports once to the listener from
 * setOnShareListener. After unregisterBroadrecevicer, choices are no longer marked, so only a
 * RESULT_OK counts as success.
 */
package com.quanorix.firebaselib.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.firebaselib.listener.ShareListener;

/**
 * Google, Facebook and Twitter share of a text or link through Android's share sheet. The app of
 * the platform is asked first; without it the share sheet offers every app that takes text. The
 * first argument of each share is the subject, the others make the text. The sheet tells the
 * choice through a broadcast that init registers: a chosen app counts as success, a sheet closed
 * with no choice as cancel, no app that can share as error.
 */
public class FirebaseShare {
    private static final String TAG = "FirebaseShare";
    /**
     * onActivityResult ignores results with any other request code. The same value is also the
     * PendingIntent's request code.
     */
    public static final int REQUEST_SHARE = 0x5a01;
    private static final String ACTION_CHOSEN = "com.quanorix.firebaselib.share.CHOSEN";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private static Activity sActivity;
    private static ShareListener sShareListener;
    private static BroadcastReceiver sReceiver;
    private static Context sReceiverContext;
    /**
     * Set by the receiver when the user picks an app in the sheet. onActivityResult reads and
     * resets it.
     */
    private static boolean sChosen;

    public static void init(Activity activity) {
        // Drops the receiver of an earlier init, so repeated calls leave only one registered.
        unregisterBroadrecevicer();
        sActivity = activity;
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sChosen = true;
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CHOSEN);
        sReceiverContext = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sReceiverContext.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sReceiverContext.registerReceiver(sReceiver, filter);
        }
    }

    public static void setOnShareListener(ShareListener listener) {
        sShareListener = listener;
    }

    public static void googleShare(String title, String imgUrl, String text) {
        // No package is given, so the sheet opens with every app that takes text, and imgUrl only
        // becomes one line of that text.
        share(null, title, imgUrl, text);
    }

    public static void facebookShare(String title, String text) {
        share(FACEBOOK_PACKAGE, title, text);
    }

    public static void facebookShare(String title) {
        share(FACEBOOK_PACKAGE, title);
    }

    public static void twitterShare(String title, String imgUrl, String text) {
        share(TWITTER_PACKAGE, title, imgUrl, text);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        // A choice marked by the receiver counts as success even if the chooser returns another
        // result code. Otherwise RESULT_OK means success and any other code means cancel.
        if (sChosen || resultCode == Activity.RESULT_OK) {
            answer(1);
        } else {
            answer(0);
        }
        sChosen = false;
    }

    public static void unregisterBroadrecevicer() {
        if (sReceiver != null) {
            try {
                sReceiverContext.unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "receiver already gone");
            }
        }
        sReceiver = null;
    }

    private static void share(String packageName, String subject, String... parts) {
        if (sActivity == null) {
            Log.e(TAG, "share before init");
            answer(-1);
            return;
        }
        StringBuilder text = new StringBuilder();
        // Empty or null parts are skipped and the rest are joined by newlines: parts "a", "", "b"
        // give "a\nb".
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text.length() > 0 ? text.toString() : subject);
        if (packageName != null) {
            send.setPackage(packageName);
            // If the platform's app cannot take the intent, the package is removed so the sheet
            // lists any app that takes text.
            if (send.resolveActivity(sActivity.getPackageManager()) == null) {
                send.setPackage(null);
            }
        }
        // No app at all takes text/plain, so an error is reported and nothing opens.
        if (send.resolveActivity(sActivity.getPackageManager()) == null) {
            answer(-1);
            return;
        }
        // From API 31 a PendingIntent must state its mutability. It is mutable so the chooser can
        // add the chosen app to the broadcast.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        Intent chosen = new Intent(ACTION_CHOSEN).setPackage(sActivity.getPackageName());
        PendingIntent callback = PendingIntent.getBroadcast(sActivity, REQUEST_SHARE, chosen, flags);
        // Cleared just before the sheet opens, so a mark from an earlier share cannot count for
        // this one.
        sChosen = false;
        try {
            sActivity.startActivityForResult(Intent.createChooser(send, subject, callback.getIntentSender()), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            answer(-1);
        }
    }

    /**
     * A positive result means success, zero means cancel and a negative one means error. With no
     * listener set, the result is dropped.
     */
    private static void answer(int result) {
        if (sShareListener == null) {
            return;
        }
        if (result > 0) {
            sShareListener.onSuccess();
        } else if (result == 0) {
            sShareListener.onCancel();
        } else {
            sShareListener.onError();
        }
    }
}
