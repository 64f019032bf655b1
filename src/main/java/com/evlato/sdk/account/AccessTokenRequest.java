/*
 * Login request body that adds an access_token JSON field to the fields inherited from
 * ReportRequest; the token is set only through setAccessToken.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

/**
 * access_token登录请求
 */
public class AccessTokenRequest extends ReportRequest {

    @SerializedName(value = "access_token")
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
