/*
 * Reports a session's duration and access token as a report request, both private and mapped to
 * snake_case JSON keys through Gson.
 */
package com.evlato.sdk.event.model;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

/**
 * session report model
 */
public class SessionInfo extends ReportRequest {

    /**
     * session duration
     */
    @SerializedName("session_duration")
    private int sessionDuration;

    /**
     * access token
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Returns the session duration as an int, whereas GameEventReport.getTopic returns a String.
     */
    public int getTopic() {
        return sessionDuration;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    /**
     * Returns the access token, the same field GameEventReport.getSource returns.
     */
    public String getSource() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
