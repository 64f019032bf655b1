/*
 * Reports a login with token, user id, version and extra strings, a logout, or an int error code.
 */
package com.braletor.engine_common.listener;

public interface ILoginListener {
    void onLoginSuccess(String accountToken, String userId, int version, String nickName, String extra, String data);
    void onLogoutSuccess();
    void onError(int code, String error);
}
