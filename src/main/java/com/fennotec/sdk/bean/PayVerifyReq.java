/*
 * Request body for verifying an in-app purchase. Gson writes the purchase data, its signature and
 * the order id under the snake_case keys named in each field's SerializedName, together with
 * whatever fields BaseReq adds.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PayVerifyReq extends BaseReq {
    @SerializedName("inapp_data_signature")
    private String inappDataSignature;
    @SerializedName("inapp_purchase_data")
    private String inappPurchaseData;
    /**
     * Serialized as order_id even though the Java field is mOrderId; the accessors drop the m
     * prefix.
     */
    @SerializedName("order_id")
    private String mOrderId;
    public void setInappPurchaseData(String inappPurchaseData) {
        this.inappPurchaseData = inappPurchaseData;
    }
    public String getInappPurchaseData() {
        return inappPurchaseData;
    }
    public void setInappDataSignature(String inappDataSignature) {
        this.inappDataSignature = inappDataSignature;
    }
    public String getInappDataSignature() {
        return inappDataSignature;
    }
    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }
    public String getOrderId() {
        return mOrderId;
    }
}
