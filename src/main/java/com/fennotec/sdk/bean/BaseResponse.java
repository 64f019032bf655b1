package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply {code, message, data}; code 0 is success and data is the payload.
 */
public class BaseResponse<T> {
    /**
     * Stays -1 when the reply has no code, so such a reply does not read as success.
     */
    @SerializedName("code")
    private int code = -1;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
