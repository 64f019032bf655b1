/*
 * Order-creation request. The inherited BaseReq constructor first collects device, app and role
 * data. The Order constructor then stores the item, order, amount, currency and payment values and
 * overwrites the server and role fields with its arguments. Gson writes these fields next to the
 * inherited ones.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单请求
 */

public class Order extends BaseReq {

    @SerializedName("iap_id")
    private String mIapid; //道具编号
    @SerializedName("cp_order_id")
    private String mCpOrderId;//CP订单ID
    /**
     * Passed through to the request as given; nothing here parses or validates it.
     */
    @SerializedName("extra_params")
    private String mExtraParams; //透传参数
    /**
     * Amount as an int, in whatever unit the caller passes; no conversion is made.
     */
    @SerializedName("real_currency_amount")
    private int realCurrencyAmount; //充值金额
    @SerializedName("real_currency_type")
    private String realCurrencyType; //货币单位
    @SerializedName("payment_type")
    private String paymentType; //支付类型
    @SerializedName("cp_open_id")
    private String cpOpenId;//用户cp的id
    /**
     * Public and not set by the constructor, so it stays null unless assigned directly or through
     * setGoodsName.
     */
    @SerializedName("goods_name")
    public String goodsName; //商品名称


    /**
     * The implicit super() runs before these setters, so values read from PhoneInfo are replaced.
     * For example, if PhoneInfo gives server id 0 and the caller passes 5, the request carries 5.
     * The openId argument goes to cpOpenId, not to any inherited field.
     */
    public Order(String iapid,String orderId,String extraParams,int realAmount,String realType,int serverId,String roleId,String openId,String roleName,int roleLevel,int vipLevel,String paymentType){
        setIapId(iapid);
        setCpOrderId(orderId);
        setExtraParams(extraParams);
        setRealCurrencyAmount(realAmount);
        setRealCurrencyType(realType);
        setServerId(serverId);
        setRoleId(roleId);
        setCpOpenId(openId);
        setRoleName(roleName);
        setRoleLevel(roleLevel);
        setVipLevel(vipLevel);
        setPaymentType(paymentType);
    }

    public void setRealCurrencyType(String type) {
        realCurrencyType = type;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setExtraParams(String extraParams) {
        mExtraParams = extraParams;
    }

    public String getExtraParams() {
        return mExtraParams;
    }

    public void setCpOrderId(String CpOrderId) {
        mCpOrderId = CpOrderId;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setIapId(String pIapId) {
        mIapid = pIapId;
    }

    public String getIapId() {
        return mIapid;
    }

    public void setRealCurrencyAmount(int realAmount) {
        realCurrencyAmount = realAmount;
    }

    /**
     * Returns the amount stored by setRealCurrencyAmount.
     */
    public int getRealCurrencyAmout() {
        return realCurrencyAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
