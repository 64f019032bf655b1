/*
 * Payment outcome callbacks; Initialization picks one of the four from each result's pay_type.
 */
package com.evlato.sdk;

public interface PayListener {

    //支付成功
    void onSuccess(int productType, String data);

    //支付失败
    void onFail(int errCode, String errMsg);

    //支付处理中
    void onProcessing(int statusCode, String statusMsg);

    //取消支付回调
    void onCancel(int cancelCode, String cancelMsg);
}
