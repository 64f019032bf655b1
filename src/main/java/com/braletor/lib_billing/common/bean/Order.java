/*
 * Holds one payment order as a plain data object whose public fields map to snake_case JSON keys
 * through Gson's SerializedName, so an instance can be filled by Gson from a payload or built by
 * hand. The thirteen-argument constructor fills the caller-supplied purchase and role fields,
 * while orderId, roleCreateTime, productType and configData are left for deserialization or direct
 * assignment. Getters and setters wrap the same public fields, so both routes read and write one
 * shared state, and configData is reached only through its field. toString renders every field for
 * logging.
 */
package com.braletor.lib_billing.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Order
 * 订单信息
 */
public class Order {
    /**
     * 订单id
     */
    @SerializedName("order_id")
    public String orderId;
    /**
     * 额外信息
     */
    @SerializedName("extra_params")
    public String extraParams;
    /**
     * cp订单id
     */
    @SerializedName("cp_order_id")
    public String cpOrderId;
    /**
     * 真实支付价格
     */
    @SerializedName("real_currency_amount")
    public int realCurrencyAmount;
    /**
     * 真实支付价格类型（USD、CNY等)
     */
    @SerializedName("real_currency_type")
    public String realCurrencyType;
    /**
     * 服务器id
     */
    @SerializedName("server_id")
    public int serverId;
    /**
     * 角色id
     */
    @SerializedName("role_id")
    public String roleId;
    /**
     * 角色创建时间 时间戳
     */
    @SerializedName("role_create_time")
    public int roleCreateTime;
    /**
     * cp用户id
     */
    @SerializedName("cp_open_id")
    public String cpOpenId;
    /**
     * 角色名称
     */
    @SerializedName("role_name")
    public String roleName;
    /**
     * 角色等级
     */
    @SerializedName("role_level")
    public int roleLevel;
    /**
     * vip等级
     */
    @SerializedName("vip_level")
    public int vipLevel;
    /**
     * 商品Code
     */
    @SerializedName("iap_id")
    public String iapId;
    /**
     * CP商品类型Code
     */
    @SerializedName("product_type")
    public int productType;
    /**
     * 渠道
     */
    @SerializedName("payment_type")
    public String paymentType;
    /**
     * 商品名称
     */
    @SerializedName("goods_name")
    public String goodsName;
    /**
     * 额外数据
     */
    @SerializedName("config_data")
    public String configData;

    /**
     * Leaves every reference field null and every int field 0; Gson can use this constructor when
     * building an instance from JSON, then sets each field by its serialized name.
     */
    public Order() {
    }

    /**
     * Parameter order differs from field order, with iapId first and cpOrderId before extraParams,
     * so callers must match arguments by position: for example new Order("gem_pack", "cp-1", "{}",
     * 99, "USD", 1, ...) stores "gem_pack" in iapId and "cp-1" in cpOrderId.
     */
    public Order(
            String iapId,
            String cpOrderId,
            String extraParams,
            int realCurrencyAmount,
            String realCurrencyType,
            int serverId,
            String roleId,
            String cpOpenId,
            String roleName,
            int roleLevel,
            int vipLevel,
            String paymentType,
            String goodsName
    ) {
        // Plain reference assignment: strings are stored as passed, so a null argument stays null
        // and no value is checked, trimmed or copied.
        this.extraParams = extraParams;
        this.cpOrderId = cpOrderId;
        this.realCurrencyAmount = realCurrencyAmount;
        this.realCurrencyType = realCurrencyType;
        this.serverId = serverId;
        this.roleId = roleId;
        this.cpOpenId = cpOpenId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.iapId = iapId;
        this.paymentType = paymentType;
        this.goodsName = goodsName;
    }

    @Override
    public String toString() {
        // Concatenation prints a null reference as the text null inside the quotes, as in
        // orderId='null', prints ints unquoted, and shows productType under the label iapTypeId,
        // so log searches for that value must use this label.
        return "Order{orderId='" + orderId + "', extraParams='" + extraParams + "', cpOrderId='" + cpOrderId + "', realCurrencyAmount=" + realCurrencyAmount + ", realCurrencyType='" + realCurrencyType + "', serverId=" + serverId + ", roleId='" + roleId + "', roleCreateTime=" + roleCreateTime + ", cpOpenId='" + cpOpenId + "', roleName='" + roleName + "', roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", iapId='" + iapId + "', iapTypeId='" + productType + "', paymentType='" + paymentType + "', goodsName='" + goodsName + "', configData='" + configData + "'}";
    }

    /**
     * Each accessor only reads or overwrites the public field of the same name, so a value written
     * through the field is seen by the getter and the reverse.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public void setRealCurrencyAmount(int realCurrencyAmount) {
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public void setRealCurrencyType(String realCurrencyType) {
        this.realCurrencyType = realCurrencyType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The value is held in an int, so it must fit the Integer range of at most 2147483647.
     */
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }

    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getProductType() {
        return productType;
    }
    public void setProductType(int productType) {
        this.productType = productType;
    }
}
