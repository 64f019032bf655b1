/*
 * Login, logout and exit-game callbacks; CommonPurchase.platformListener turns the login-cancel,
 * login-error and logout ones into LoginListener calls.
 */
package com.braletor.lib_billing.common;

import com.braletor.lib_billing.common.bean.UserInfo;

public interface LocalPlatformListener {

    void onLoginCancel();

    void onLoginSuccess(UserInfo pU);

    void onLoginError(String s);

    void onExitGameSuccess();

    void onExitGameCanceled();

    void onLogoutSuccess();

    void onLogoutError(String s);
}
