/*
 * Callback reporting a third-party login: a code and message for success or failure.
 */
package com.quanorix.listener;

/**
 * 第三方(渠道)登录结果回调
 */
public interface ThirdLoginListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
