package com.evlato.sdk.network;

/**
 * HTTP请求回调接口
 * 用于处理网络请求的成功和失败结果
 */
public abstract class HttpCallback {
    /**
     * 请求成功回调
     * @param responseData 响应数据JSON字符串
     */
    public abstract void onSuccess(String responseData);

    /**
     * 请求失败回调（带错误码）
     * @param errorMessage 错误信息
     * @param errorCode 错误码（业务错误码）
     * @param httpStatusCode HTTP状态码
     */
    public void onFailureWithCode(String errorMessage, int errorCode, int httpStatusCode) {
        // By default the HTTP status code is dropped and only the message and business code reach
        // onFailure. Override this method to see the status.
        onFailure(errorMessage, errorCode);
    }

    /**
     * 请求失败回调
     * @param errorMessage 错误信息
     * @param errorCode 错误码
     */
    public void onFailure(String errorMessage, int errorCode) {
        // 子类可选择性重写
    }
}
