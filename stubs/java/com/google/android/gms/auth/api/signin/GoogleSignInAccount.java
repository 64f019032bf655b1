// Stand-in for Google Play services' GoogleSignInAccount (not available here): the user the
// stand-in signed in.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final Account account;

    GoogleSignInAccount(String id, String idToken, String email) {
        this.id = id;
        this.idToken = idToken;
        this.account = new Account(email, "com.google");
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Always null in this stub, even when the profile was requested.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
