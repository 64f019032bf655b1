/*
 * Request body that carries an appsflyer_id string on top of the inherited ReportRequest fields,
 * set only through setAppsflyerId.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class AppsFlyerRequest extends ReportRequest {

    @SerializedName(value = "appsflyer_id")
    private String appsflyerId;

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }
}
