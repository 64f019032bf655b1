package com.quanorix;

/**
 * 支付签名回调
 */
public interface ObtainSignListener {
    /**
     * @param statusCode 状态码
     * @param signMsg 签名
     */
    void onSuccess(int statusCode, String signMsg);

    /**
     * @param statusCode 错误码
     * @param signMsg 错误信息
     */
    void onFail(int statusCode, String signMsg);
}
