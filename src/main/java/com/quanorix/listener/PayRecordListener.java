/*
 * Callback whose single method get receives the pay record response as text.
 */
package com.quanorix.listener;

/**
 * 充值记录查询结果回调
 */
public interface PayRecordListener {
    void get(String response);
}
