/*
 * Callback reporting a verification: a result string, or a message and code.
 */
package com.quanorix.listener;

/**
 * 实名认证结果回调
 */
public interface VerificationResultListener {
    void onSuccess(String result);

    void onFail(String msg, int code);
}
