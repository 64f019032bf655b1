// Stand-in for Google Play services' GoogleSignInClient (not available here): its sign-in intent
// is what GoogleSignIn.getSignedInAccountFromIntent turns into a signed-in user; sign-out and
// revoke forget that user.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Task.forResult(null);
    }

    /**
     * Only a sign-out in this stub; the real call also revokes granted scopes.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
