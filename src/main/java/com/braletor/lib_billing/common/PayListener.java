/*
 * Purchase outcome callbacks, each carrying one string: success, failure, in progress, cancel,
 * selectPay.
 */
package com.braletor.lib_billing.common;

/**
 * 支付回调
 */
public interface PayListener {

    void paySuccess(String info);

    void payFail(String message);

    void paying(String message);

    void payCancel(String message);

    void selectPay(String result);
}
