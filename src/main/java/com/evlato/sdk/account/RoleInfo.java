/*
 * Role snapshot with id, name, level, creation time, VIP and recharge figures, currency balance
 * text and server id, each mapped to a snake_case JSON key. Each setter returns this, so a role
 * can be built in one chain: new RoleInfo().setRoleId("r1").setServerId(3).setRoleLevel(10) gives
 * roleId "r1", serverId 3, roleLevel 10, and zero or null everywhere else.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;

/**
 * 角色信息
 */
public class RoleInfo {
    /**
     * Stored as an int, so a role_create_time that Gson reads must fit in 32 bits; a larger JSON
     * number fails to parse.
     */
    @SerializedName(value = "role_create_time")
    private int roleCreateTime;
    @SerializedName(value = "role_id")
    private String roleId;
    @SerializedName(value = "role_level")
    private int roleLevel;
    @SerializedName(value = "role_name")
    private String roleName;
    @SerializedName(value = "vip_remain")
    private int vipRemain;
    @SerializedName(value = "svip_remain")
    private int svipRemain;
    @SerializedName(value = "history_recharge")
    private int historyRecharge;
    @SerializedName(value = "vip_level")
    private int vipLevel;
    /**
     * Kept as an opaque string; any structure inside the balance info is left to the caller to
     * parse.
     */
    @SerializedName(value = "currency_balance_info")
    private String currencyBalanceInfo;
    @SerializedName(value = "vip_type")
    private int vipType;
    /**
     * The explicit 0 equals the int default, so to readers a missing server_id and an explicit 0
     * look the same.
     */
    @SerializedName(value = "server_id")
    private int serverId = 0;

    public String getRoleId() {
        return roleId;
    }

    /**
     * None of the setters validate, so a null id or a negative level is stored exactly as given.
     */
    public RoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public RoleInfo setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getVipRemain() {
        return vipRemain;
    }

    public RoleInfo setVipRemain(int vipRemain) {
        this.vipRemain = vipRemain;
        return this;
    }

    public int getSvipRemain() {
        return svipRemain;
    }

    public RoleInfo setSvipRemain(int svipRemain) {
        this.svipRemain = svipRemain;
        return this;
    }

    public int getHistoryRecharge() {
        return historyRecharge;
    }

    public RoleInfo setHistoryRecharge(int historyRecharge) {
        this.historyRecharge = historyRecharge;
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    public RoleInfo setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public RoleInfo setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
        return this;
    }

    public int getVipType() {
        return vipType;
    }

    public RoleInfo setVipType(int vipType) {
        this.vipType = vipType;
        return this;
    }

}
