package com.evlato.sdk.oauth;

import org.json.JSONException;

/**
 * Token获取回调接口
 * 用于处理Token获取的成功和失败
 */

public interface TokenCallback {
    /** 获取token成功回调 */
    void onSuccess(String token) throws JSONException;

    /** 获取token失败回调 */
    void onError(int code, String message);
}
