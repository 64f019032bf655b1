// Stand-in for Twitter Kit's TwitterAuthClient (not available here): authorize makes a user
// (id, screen name and token) and answers the callback on the main thread, or fails when
// Twitter was not initialised with a consumer key; cancelAuthorize drops a pending answer.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterAuthClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /**
     * The activity is ignored here; Twitter Kit signs in through it and throws when the activity
     * or callback is null.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final String consumerKey = Twitter.getConsumerKey();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (consumerKey == null) {
                    callback.failure(new TwitterException("Twitter must be initialized with a consumer key"));
                    return;
                }
                long userId = 1000000000L + new Random().nextInt(999999999);
                TwitterAuthToken token = new TwitterAuthToken(userId + "-" + UUID.randomUUID().toString().replace("-", ""));
                callback.success(new Result<>(new TwitterSession(token, userId, "user" + userId)));
            }
        };
        handler.post(pending);
    }

    public void cancelAuthorize() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** The stand-in answers authorize itself, so there is no activity result to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
