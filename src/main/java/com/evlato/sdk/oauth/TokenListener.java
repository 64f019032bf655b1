/*
 * Receives a token on success, or an error code and message.
 */
package com.evlato.sdk.oauth;

public interface TokenListener {
    void onSuccess(String token);

    void onError(int code, String message);
}
