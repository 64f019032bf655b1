/*
 * Request body for order verification that adds order and in-app purchase fields to what
 * ReportRequest carries, serialized by Gson under snake_case names.
 */
package com.evlato.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class OrderVerifyRequest extends ReportRequest {

    @SerializedName("order_id")
    private String orderId;
    /**
     * Carries the same value as OrderInfo's productType, but under product_type.
     */
    @SerializedName("product_type")
    private int productType;
    @SerializedName("inapp_data_signature")
    private String inappDataSignature;
    @SerializedName("inapp_purchase_data")
    private String inappPurchaseData;
    /**
     * Has a setter but no getter, so it is only read back through serialization; like productType
     * it is sent as 0 when never set.
     */
    @SerializedName("source_type")
    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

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
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
