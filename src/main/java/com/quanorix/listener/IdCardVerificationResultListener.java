/*
 * Callback reporting an ID card check: a result string, or a message and code.
 */
package com.quanorix.listener;

/**
 * 身份证实名认证结果回调
 */
public interface IdCardVerificationResultListener {
    void onSuccess(String result);

    void onFail(String msg, int code);
}
