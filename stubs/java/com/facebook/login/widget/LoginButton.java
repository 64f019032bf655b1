// Stand-in for the Facebook Android SDK's LoginButton (not available here): a Button that, when
// clicked, calls its own click listener and then starts the stand-in LoginManager's sign-in page
// from its own activity; the result answers the callback registered on the host's CallbackManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
    private String loginText = "Log in with Facebook";

    public LoginButton(Context context) {
        super(context);
        setText(loginText);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText(loginText);
        }
    }

    public void setAuthType(String authType) {
    }

    /**
     * Ignored in this stub; the SDK's button asks for these permissions at sign-in.
     */
    public void setPermissions(List<String> permissions) {
    }

    public void setLoginText(String text) {
        loginText = text;
        setText(text);
    }

    public void setLogoutText(String text) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.<String>emptyList());
        }
        return handled;
    }
}
