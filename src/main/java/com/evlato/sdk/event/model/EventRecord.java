/*
 * Collects the client-side data of one game event for Gson serialization, and each field maps to a
 * snake_case JSON key through @SerializedName. The class has setters and a few public fields but
 * no getters, so its values are read back only by reflection, as Gson does. Under Gson's default
 * settings, boxed Integer and String fields left null are left out of the output. The primitive
 * eventTimeClient is always written, as 0 when it was never set. Fields cover role and VIP state,
 * payment, currency changes, steps, tasks, logs and operations, and groups that are never set drop
 * out of the JSON.
 */
package com.evlato.sdk.event.model;

import com.google.gson.annotations.SerializedName;

/**
 * event record model
 */
@SuppressWarnings("unused")
public class EventRecord {
    /**
     * party id
     */
    @SerializedName("party_id")
    private Integer partyId;

    /**
     * A boxed Integer, so an event sent without an id has no event_id key at all rather than a 0.
     */
    @SerializedName("event_id")
    private Integer eventId;

    /**
     * A primitive long, so it can never be null: Gson always emits this key, and a record whose
     * time was never set sends 0 rather than omitting it.
     */
    @SerializedName("event_time_client")
    private long eventTimeClient;

    @SerializedName("event_name")
    private String eventName;

    @SerializedName("event_value")
    private String eventValue;

    /**
     * Kept as a String, unlike the Integer amounts further down, so a value such as "9.99" travels
     * as quoted text with its decimals exactly as the caller formatted them.
     */
    @SerializedName("payment_amount")
    private String paymentAmount;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_level")
    private Integer roleLevel;

    @SerializedName("vip_level")
    private Integer vipLevel;

    @SerializedName("server_id")
    private Integer serverId;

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

    @SerializedName("currency_balance_info")
    private String currencyBalanceInfo;

    @SerializedName("vip_type")
    private Integer vipType;

    @SerializedName("order_id")
    private String orderId;

    /**
     * An Integer, so unlike paymentAmount it holds only whole numbers; a fractional real amount
     * has to be converted by the caller before it is set.
     */
    @SerializedName("real_currency_amount")
    private Integer realCurrencyAmount;

    @SerializedName("iap_id")
    private String iapId;

    @SerializedName("real_currency_type")
    private String realCurrencyType;

    @SerializedName("payment_type")
    private String paymentType;

    @SerializedName("recharge_virtual_currency_amount")
    private Integer rechargeVirtualCurrencyAmount;

    @SerializedName("currency_amount")
    private Integer currencyAmount;

    @SerializedName("currency_type")
    private Integer currencyType;

    @SerializedName("currency_des")
    private String currencyDes;

    @SerializedName("currency_balance")
    private Integer currencyBalance;

    @SerializedName("currency_reason")
    private String currencyReason;

    /**
     * Public, unlike most fields here, so it can be assigned directly as well as through
     * setGiftCode; both paths write the same gift_code key.
     */
    @SerializedName("gift_code")
    public String giftCode;

    @SerializedName("step_id")
    private Integer stepId;

    @SerializedName("step_name")
    private String stepName;

    @SerializedName("step_used_time")
    private Integer stepUsedTime;

    @SerializedName("time_from_previous")
    private Integer timeFromPrevious;

    @SerializedName("task_id")
    private Integer taskId;

    @SerializedName("task_name")
    private String taskName;

    /**
     * taskUsedTime, taskStatus and taskType are public like giftCode, so direct assignment and
     * their setters are interchangeable.
     */
    @SerializedName("task_used_time")
    public Integer taskUsedTime;

    @SerializedName("task_status")
    public Integer taskStatus;

    @SerializedName("task_type")
    public Integer taskType;

    @SerializedName("crash_log")
    private String crashLog;

    /**
     * errorLog is public while crashLog above is private, so only errorLog can be set without its
     * setter.
     */
    @SerializedName("error_log")
    public String errorLog;

    /**
     * operationId and operationName are both public and are also reachable through setOperationId
     * and setOperationName.
     */
    @SerializedName("operation_id")
    public Integer operationId;

    @SerializedName("operation_name")
    public String operationName;

    /**
     * Every setter except setEventTimeClient takes a boxed Integer or a String, so passing null
     * clears the field and Gson then drops its key from the output.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * Takes a primitive long, so this field has no absent state: resetting it to 0 still emits
     * event_time_client with the value 0.
     */
    public void setEventTimeClient(long eventTimeClient) {
        this.eventTimeClient = eventTimeClient;
    }

    public void setRealCurrencyAmount(Integer realCurrencyAmount) {
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public void setRealCurrencyType(String realCurrencyType) {
        this.realCurrencyType = realCurrencyType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Unlike the String paymentAmount, the virtual amount is an Integer and serializes as a bare
     * JSON number.
     */
    public void setRechargeVirtualCurrencyAmount(Integer rechargeVirtualCurrencyAmount) {
        this.rechargeVirtualCurrencyAmount = rechargeVirtualCurrencyAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    /**
     * currencyAmount, currencyType and currencyBalance are Integers, while currencyDes and
     * currencyReason are free text; each is emitted only when non-null.
     */
    public void setCurrencyAmount(Integer currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyType(Integer currencyType) {
        this.currencyType = currencyType;
    }

    public void setCurrencyDes(String currencyDes) {
        this.currencyDes = currencyDes;
    }

    public void setCurrencyBalance(Integer currencyBalance) {
        this.currencyBalance = currencyBalance;
    }

    public void setCurrencyReason(String currencyReason) {
        this.currencyReason = currencyReason;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setStepId(Integer stepId) {
        this.stepId = stepId;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setStepUsedTime(Integer stepUsedTime) {
        this.stepUsedTime = stepUsedTime;
    }

    public void setTimeFromPrevious(Integer timeFromPrevious) {
        this.timeFromPrevious = timeFromPrevious;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskUsedTime(Integer taskUsedTime) {
        this.taskUsedTime = taskUsedTime;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * roleCreateTime is an Integer rather than a long like eventTimeClient, so it serializes as a
     * JSON number limited to the int range.
     */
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

    public void setOperationId(Integer operationId) {
        this.operationId = operationId;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
}
