/*
 * Callback reporting a third-party verification: a result string, or a message and code.
 */
package com.quanorix.listener;

/**
 * 渠道实名认证结果回调
 */
public interface ThirdVerificationResultListener {
    void onSuccess(String result);

    void onFail(String msg, int code);
}
