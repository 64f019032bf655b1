package com.evlato.sdk;

/**
 * 创单通知监听器
 */
public interface CreateOrderListener {

    /**
     * 成功
     */
    void onSuccess(int statusCode, String msg);

    /**
     * 失败
     */
    void onFail(int statusCode, String msg);
}
