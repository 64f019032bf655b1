/*
 * Holds the status code and message of an API response, read from the JSON keys "code" and
 * "message" through Gson field annotations.
 */
package com.evlato.sdk.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * API响应，包含code和message字段。
 */
public class ApiResponse<T> {
    /**
     * 响应状态码。
     */
    @SerializedName("code")
    private int code = -1;  // 默认值

    /**
     * 响应消息。
     */
    @SerializedName("message")
    private String message;

    /**
     * Runs the field initializers, so code stays -1 until it is set or read from JSON.
     */
    public ApiResponse() {}

    // Getter和Setter
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
