/*
 * Gson model for one order, with JSON names in camelCase matching the field names and plain
 * getters and setters.
 */
package com.evlato.sdk.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    /**
     * These camelCase names differ from the snake_case names OrderVerifyRequest uses for the same
     * data, so JSON written for one type does not map onto the other.
     */
    @SerializedName("orderId")              //订单ID
    private String orderId;
    /**
     * An int, so Gson leaves it at 0 when the key is absent.
     */
    @SerializedName("productType")
    private int productType;
    @SerializedName("openId")
    private String openId;
    @SerializedName("inappDataSignature")
    private String inappDataSignature;
    @SerializedName("inappPurchaseData")
    private String inappPurchaseData;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getInappDataSignature() {
        return inappDataSignature;
    }

    public void setInappDataSignature(String inappDataSignature) {
        this.inappDataSignature = inappDataSignature;
    }

    public String getInappPurchaseData() {
        return inappPurchaseData;
    }

    public void setInappPurchaseData(String inappPurchaseData) {
        this.inappPurchaseData = inappPurchaseData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
