/*
 * Order request that adds purchase details (order ids, product, price, currency, payment choice
 * and extra parameters) to the inherited ReportRequest fields. The long constructor fills the
 * order fields directly and passes the role values through inherited setters, so the server, role
 * and VIP data end up in the base class.
 */
package com.evlato.sdk.order;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class OrderInfo  extends ReportRequest {
    @SerializedName(value = "order_id")
    public String orderId;
    @SerializedName(value = "cp_order_id")
    public String cpOrderId;
    @SerializedName(value = "goods_name")
    public String goodsName;
    @SerializedName(value = "iap_id")
    public String iapId;
    @SerializedName(value = "product_type")
    public int productType;
    @SerializedName(value = "real_currency_amount")
    public int realCurrencyAmount;
    @SerializedName(value = "real_currency_type")
    public String realCurrencyType;
    @SerializedName(value = "payment_type")
    public String paymentType;
    @SerializedName(value = "cp_open_id")
    public String cpOpenId;
    @SerializedName(value = "extra_params")
    public String extraParams;

    /**
     * payType (an int, pay_type) and paymentType (a string, payment_type) are separate JSON
     * fields, each set on its own.
     */
    @SerializedName(value = "pay_type")
    public int payType;

    public OrderInfo() {
    }

    /**
     * The arguments are positional and several share a type, so swapping cpOrderId and
     * extraParams, for example, still compiles. orderId, productType and payType are not among
     * them and stay null or 0 until their setters run. Values are stored as given: amount 499 with
     * currency "USD" becomes realCurrencyAmount 499 and realCurrencyType "USD", with no
     * conversion.
     */
    public OrderInfo(String iapId,String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleLevel, int vipLevel,String paymentType,String goodsName) {
        this.extraParams = extraParams;
        this.cpOrderId = cpOrderId;
        this.realCurrencyAmount = realCurrencyAmount;
        this.realCurrencyType = realCurrencyType;
        setServerId(serverId);
        setRoleId(roleId);
        this.cpOpenId = cpOpenId;
        setRoleName(roleName);
        setRoleLevel(roleLevel);
        setVipLevel(vipLevel);
        this.iapId=iapId;
        this.paymentType=paymentType;
        this.goodsName=goodsName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
