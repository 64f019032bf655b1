/*
 * Success delivers a state string and may throw JSONException; failure delivers a code and
 * message.
 */
package com.evlato.sdk.oauth;

import org.json.JSONException;

public interface TokenResultCallback {
    void onSuccess(String state) throws JSONException;
    void onError(int code, String message);
}
