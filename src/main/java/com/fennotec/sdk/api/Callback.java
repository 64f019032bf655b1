/*
 * Receives a request's result: either the response text, or an error message with a code.
 */
package com.fennotec.sdk.api;

/**
 * 网络请求回调
 */
public interface Callback {
    void onSuccess(String response);

    void onFail(String errorMsg, int errorCode);
}
