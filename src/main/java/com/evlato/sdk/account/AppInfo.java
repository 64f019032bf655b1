/*
 * Request body that reports the app's open_id, version name and numeric version code alongside the
 * inherited ReportRequest fields. The fields are public as well as settable, so direct assignment
 * and the setters write the same value into the serialized JSON.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class AppInfo extends ReportRequest {
    @SerializedName(value = "open_id")
    public String openId;
    @SerializedName(value = "app_version_name")
    public String appVersionName;
    @SerializedName(value = "app_version_code")
    public int appVersionCode;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
