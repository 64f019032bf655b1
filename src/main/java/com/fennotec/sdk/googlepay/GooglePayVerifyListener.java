/*
 * Receives purchase outcomes: onSuccess gets the signed purchase JSON under these keys and an
 * account id; onFail a message.
 */
package com.fennotec.sdk.googlepay;

public interface GooglePayVerifyListener {

    public static final String KEY_SIGNATURE = "inapp_data_signature";
    public static final String KEY_PURCHASE_DATA = "inapp_purchase_data";
    public static final String KEY_PRODUCT_TYPE_DATA = "product_type";

    void onSuccess(String data,String openId);

    void onFail(String errorMsg);
}
