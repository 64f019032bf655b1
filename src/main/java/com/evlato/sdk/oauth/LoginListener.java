/*
 * Receives a login result with its identifiers, an error code and message, or logout completion.
 */
package com.evlato.sdk.oauth;

public interface LoginListener {
    void onLoginSuccess(String token, String accountName, int accountType, String appId, String userId, String openId);

    void onError(int code, String message);

    void onLogoutSuccess();

}
