package com.braletor.lib_billing.common;

/**
 * 防沉迷相关数据回调
 */
public interface VerificationInfoListener {
    /**
     * 防沉迷相关数据获取成功
     * @param status 防沉迷状态
     */
    void verificationSuccess(int status);

    /**
     * Called when anti-addiction data cannot be obtained.
     */
    void verificationFail(String message,int errCode);
}
