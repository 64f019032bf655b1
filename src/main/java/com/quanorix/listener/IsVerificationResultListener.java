/*
 * Callback reporting a verification-status query: a result string, or a message and code.
 */
package com.quanorix.listener;

/**
 * 实名认证状态查询结果回调
 */
public interface IsVerificationResultListener {
    void onSuccess(String result);

    void onFail(String msg, int code);
}
