/*
 * Deserialized record of a guest account: its anonymous credentials, an access token with expiry,
 * an open id and a first-login flag. After parsing, only the name, password and token have
 * setters.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;

public class GuestUser {

    @SerializedName(value = "anonymous_name")
    private String anonymousName;

    @SerializedName(value = "anonymous_password")
    private String anonymousPassword;

    @SerializedName(value = "access_token")
    private String accessToken;

    @SerializedName(value = "expire")
    private long expire;

    @SerializedName(value = "open_id")
    private String openId;


    /**
     * Because the implicit no-arg constructor runs this initializer before Gson fills fields, the
     * flag stays false when is_first_login is absent; nothing here reads it.
     */
    @SerializedName(value = "is_first_login")
    private Boolean firstLogin = false;

    public String getOpenId() {
        return openId;
    }

    public String getAnonymousName() {
        return anonymousName;
    }

    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public String getAnonymousPassword() {
        return anonymousPassword;
    }

    public void setAnonymousPassword(String anonymousPassword) {
        this.anonymousPassword = anonymousPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpire() {
        return expire;
    }


    /**
     * Prints only the access token, so the name and password never appear in this string.
     */
    @Override
    public String toString() {
        return "{barber_token:" + accessToken + "}";
    }
}
