/*
 * Captures a role's state at one client event time for Gson serialization. Its fields use the same
 * JSON keys and Java types as the matching fields in EventRecord. All fields are private and there
 * are no getters, so setters fill it and only reflection reads it back.
 */
package com.evlato.sdk.event.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RoleSnapshot {
    /**
     * 区服ID
     */
    @SerializedName("server_id")
    private Integer serverId;

    /**
     * 角色ID
     */
    @SerializedName("role_id")
    private String roleId;

    /**
     * 角色等级
     */
    @SerializedName("role_level")
    private Integer roleLevel;

    /**
     * VIP等级
     */
    @SerializedName("vip_level")
    private Integer vipLevel;

    /**
     * 事件时间
     */
    @SerializedName("event_time_client")
    private long eventTimeClient;

    /**
     * roleCreateTime is a boxed Integer and is omitted while null, whereas eventTimeClient above
     * is a primitive long and is always emitted.
     */
    @SerializedName("role_name")
    private String roleName;

    @SerializedName("role_create_time")
    private Integer roleCreateTime;

    @SerializedName("vip_remain")
    private Integer vipRemain;

    @SerializedName("svip_remain")
    private Integer svipRemain;

    @SerializedName("history_recharge")
    private Integer historyRecharge;

    /**
     * Held as a String, so any structure inside it is sent as one JSON string value rather than as
     * a nested object.
     */
    @SerializedName("currency_balance_info")
    private String currencyBalanceInfo;

    @SerializedName("vip_type")
    private Integer vipType;

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Takes a primitive long: passing 0 still emits event_time_client, because this field has no
     * null state.
     */
    public void setEventTimeClient(long eventTimeClient) {
        this.eventTimeClient = eventTimeClient;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCreateTime(Integer roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVipRemain(Integer vipRemain) {
        this.vipRemain = vipRemain;
    }

    public void setSvipRemain(Integer svipRemain) {
        this.svipRemain = svipRemain;
    }

    public void setHistoryRecharge(Integer historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }
}
