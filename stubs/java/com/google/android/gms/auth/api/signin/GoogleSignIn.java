// Stand-in for Google Play services' GoogleSignIn (not available here): the result of the sign-in
// intent is a user that the stand-in makes (id, e-mail, ID token for the requested client id);
// a result without data counts as cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Random;
import java.util.UUID;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * This stub keeps the account only in memory, so it is null after a restart, unlike the real
     * client.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !GoogleSignInClient.ACTION_SIGN_IN.equals(data.getAction())) {
            return Task.forException(new ApiException(12501, "sign in cancelled"));
        }
        String id = String.valueOf(100000000000000000L + (long) (new Random().nextDouble() * 899999999999999999L));
        String idToken = data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID) + "." + UUID.randomUUID();
        lastAccount = new GoogleSignInAccount(id, idToken, "user" + id.substring(12) + "@gmail.example");
        return Task.forResult(lastAccount);
    }
}
