/*
 * Login request for a third-party platform that carries the other platform's open id and its login
 * info. The login info is a raw Gson JsonObject, so whatever keys it holds are nested as they are
 * under platform_login_info.
 */
package com.evlato.sdk.account;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class PlatformLoginRequest extends ReportRequest {
    @SerializedName(value = "other_open_id")
    private String otherOpenId;
    @SerializedName(value = "platform_login_info")
    public JsonObject platformLoginInfo;

    public void setOtherOpenId(String otherOpenId) {
        this.otherOpenId = otherOpenId;
    }

    public void setPlatformLoginInfo(JsonObject platformLoginInfo) {
        this.platformLoginInfo = platformLoginInfo;
    }
}
