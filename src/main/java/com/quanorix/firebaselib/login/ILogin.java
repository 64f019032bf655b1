/*
 * Shared contract for the platform login classes: start and end sign-in, check a stored account,
 * pass activity results through, and set the listener that receives outcomes.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.listener.PlatformActionListener;

public interface ILogin {

    void signIn(Activity activity);
    void signIn(Activity activity, LoginButton button);
    void signOut(Activity activity);
    void checkLastSignedInAccount(Activity activity);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void setPlatformActionListener(PlatformActionListener platformActionListener);
}
