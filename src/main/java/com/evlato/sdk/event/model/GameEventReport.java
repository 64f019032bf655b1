/*
 * Carries one game event as a report request, and its fields map to snake_case JSON keys through
 * Gson. Most fields also carry @Spans annotations that list start and end number pairs. The same
 * start values recur across related fields, each with its own end value. For example, start 115
 * pairs partyId with 4, iapId with 5 and so on up to rechargeVirtualCurrencyAmount with 10.
 * getTopic and getSource use the same method names as EventHeader but return the value and
 * accessToken fields. The class declares setters only for the access token, time from previous,
 * crash log and progress fields, so the others are filled by direct assignment to their public
 * fields or by deserialization.
 */
package com.evlato.sdk.event.model;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.k.annotation.Span;
import com.evlato.sdk.k.annotation.Spans;
import com.evlato.sdk.report.model.ReportRequest;

/**
 * event record model
 */
public class GameEventReport extends ReportRequest {

    /**
     * access token
     */
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("payment_amount")
    public String paymentAmount;

    /**
     * Under starts 115 to 118 this field takes end 5; the next five fields take ends 6 to 10 under
     * the same starts, and partyId takes end 4.
     */
    @Spans(value = {
            @Span(start = 115, end = 5),
            @Span(start = 116, end = 5),
            @Span(start = 117, end = 5),
            @Span(start = 118, end = 5)
    })
    @SerializedName("iap_id")
    public String iapId;

    @Spans(value = {
            @Span(start = 115, end = 6),
            @Span(start = 116, end = 6),
            @Span(start = 117, end = 6),
            @Span(start = 118, end = 6)
    })
    @SerializedName("real_currency_amount")
    public Integer realCurrencyAmount;

    @Spans(value = {
            @Span(start = 115, end = 7),
            @Span(start = 116, end = 7),
            @Span(start = 117, end = 7),
            @Span(start = 118, end = 7)
    })
    @SerializedName("real_currency_type")
    public String realCurrencyType;

    @Spans(value = {
            @Span(start = 115, end = 8),
            @Span(start = 116, end = 8),
            @Span(start = 117, end = 8),
            @Span(start = 118, end = 8)
    })
    @SerializedName("order_id")
    public String orderId;

    @Spans(value = {
            @Span(start = 115, end = 9),
            @Span(start = 116, end = 9),
            @Span(start = 117, end = 9),
            @Span(start = 118, end = 9)
    })
    @SerializedName("payment_type")
    public String paymentType;

    @Spans(value = {
            @Span(start = 115, end = 10),
            @Span(start = 116, end = 10),
            @Span(start = 117, end = 10),
            @Span(start = 118, end = 10)
    })
    @SerializedName("recharge_virtual_currency_amount")
    public Integer rechargeVirtualCurrencyAmount;

    /**
     * partyId sits under more starts than any other field: 112 and 113 with end 9, 115 to 118 with
     * end 4, and 124 and 125 with end 5.
     */
    @Spans(value = {
            @Span(start = 112, end = 9),
            @Span(start = 113, end = 9),
            @Span(start = 115, end = 4),
            @Span(start = 116, end = 4),
            @Span(start = 117, end = 4),
            @Span(start = 118, end = 4),
            @Span(start = 124, end = 5),
            @Span(start = 125, end = 5)
    })
    @SerializedName("party_id")
    public Integer partyId;

    /**
     * Read back through getTopic; under starts 124 and 125 it takes end 0, next to partyId at end
     * 5 and the currency fields at ends 6 to 10.
     */
    @Spans(value = {
            @Span(start = 124, end = 0),
            @Span(start = 125, end = 0)
    })
    @SerializedName("value")
    public String value;

    @Spans(value = {
            @Span(start = 124, end = 6),
            @Span(start = 125, end = 6)
    })
    @SerializedName("currency_amount")
    public Integer currencyAmount;

    @Spans(value = {
            @Span(start = 124, end = 7),
            @Span(start = 125, end = 7)
    })
    @SerializedName("currency_type")
    public Integer currencyType;

    @Spans(value = {
            @Span(start = 124, end = 8),
            @Span(start = 125, end = 8)
    })
    @SerializedName("currency_des")
    public String currencyDes;

    @Spans(value = {
            @Span(start = 124, end = 9),
            @Span(start = 125, end = 9)
    })
    @SerializedName("currency_balance")
    public Integer currencyBalance;

    @Spans(value = {
            @Span(start = 124, end = 10),
            @Span(start = 125, end = 10)
    })
    @SerializedName("currency_reason")
    public String currencyReason;

    @SerializedName("gift_code")
    public String giftCode;

    /**
     * Under start 137, stepId takes end 2, between taskName at end 1 and taskUsedTime at end 3.
     * The task fields that follow it under 137 therefore run 3 to 5, one higher than their 2 to 4
     * under starts 136 and 138.
     */
    @Spans(value = {
            @Span(start = 134, end = 0),
            @Span(start = 135, end = 0),
            @Span(start = 137, end = 2)
    })
    @SerializedName("step_id")
    public Integer stepId;

    @Spans(value = {
            @Span(start = 134, end = 1),
            @Span(start = 135, end = 1)
    })
    @SerializedName("step_name")
    public String stepName;

    @Spans(value = {
            @Span(start = 134, end = 2),
            @Span(start = 135, end = 2)
    })
    @SerializedName("step_used_time")
    public Integer stepUsedTime;

    /**
     * progressTime and progressId are primitive ints, so Gson always writes them, as 0 when never
     * set, whereas the boxed Integer fields are dropped while null.
     */
    @SerializedName("progress_time")
    public int progressTime;

    @SerializedName("progress_id")
    public int progressId;

    @SerializedName("progress_name")
    public String progressName;

    /**
     * The only private field declared here; it is reached through getTimeFromPrevious,
     * setTimeFromPrevious or the int constructor.
     */
    @SerializedName("time_from_previous")
    private Integer timeFromPrevious;

    @Spans(value = {
            @Span(start = 136, end = 0),
            @Span(start = 137, end = 0),
            @Span(start = 138, end = 0)
    })
    @SerializedName("task_id")
    public Integer taskId;

    @Spans(value = {
            @Span(start = 136, end = 1),
            @Span(start = 137, end = 1),
            @Span(start = 138, end = 1)
    })
    @SerializedName("task_name")
    public String taskName;

    @Spans(value = {
            @Span(start = 136, end = 2),
            @Span(start = 137, end = 3),
            @Span(start = 138, end = 2)
    })
    @SerializedName("task_used_time")
    public Integer taskUsedTime;

    @Spans(value = {
            @Span(start = 136, end = 3),
            @Span(start = 137, end = 4),
            @Span(start = 138, end = 3)
    })
    @SerializedName("task_status")
    public Integer taskStatus;

    @Spans(value = {
            @Span(start = 136, end = 4),
            @Span(start = 137, end = 5),
            @Span(start = 138, end = 4)
    })
    @SerializedName("task_type")
    public Integer taskType;

    /**
     * crashLog, errorLog and the operation fields each use a start of their own (123, 141, 144);
     * operationId and operationName share 144 with ends 0 and 1.
     */
    @Spans(value = @Span(start = 123, end = 0))
    @SerializedName("crash_log")
    public String crashLog;

    @Spans(value = @Span(start = 141, end = 0))
    @SerializedName("error_log")
    public String errorLog;

    @Spans(value = @Span(start = 144, end = 0))
    @SerializedName("operation_id")
    public Integer operationId;

    @Spans(value = @Span(start = 144, end = 1))
    @SerializedName("operation_name")
    public String operationName;

    /**
     * Leaves every field declared here at its default: object fields null, and progressTime and
     * progressId 0.
     */
    public GameEventReport() {
    }

    /**
     * Returns the value field, serialized under the key "value"; there is no field named topic in
     * this class.
     */
    public String getTopic() {
        return value;
    }

    /**
     * Returns the access token, so reading the source and reading access_token give the same
     * string.
     */
    public String getSource() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public Integer getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Integer getRechargeVirtualCurrencyAmount() {
        return rechargeVirtualCurrencyAmount;
    }

    public String getIapId() {
        return iapId;
    }

    public Integer getPartyId() {
        return partyId;
    }

    public Integer getCurrencyAmount() {
        return currencyAmount;
    }

    public Integer getCurrencyType() {
        return currencyType;
    }

    public String getCurrencyDes() {
        return currencyDes;
    }

    public Integer getCurrencyBalance() {
        return currencyBalance;
    }

    public String getCurrencyReason() {
        return currencyReason;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public Integer getStepId() {
        return stepId;
    }

    public String getStepName() {
        return stepName;
    }

    public Integer getStepUsedTime() {
        return stepUsedTime;
    }

    /**
     * Goes through setTimeFromPrevious; the int argument is boxed, so after this constructor
     * getTimeFromPrevious never returns null.
     */
    public GameEventReport(int timeFromPrevious){
        this.setTimeFromPrevious(timeFromPrevious);
    }

    /**
     * Returns null when the object came from the no-argument constructor and setTimeFromPrevious
     * was never called.
     */
    public Integer getTimeFromPrevious() {
        return timeFromPrevious;
    }

    /**
     * Takes a primitive int, so this setter cannot clear the field back to null or remove its key
     * from the JSON.
     */
    public void setTimeFromPrevious(int timeFromPrevious) {
        this.timeFromPrevious = timeFromPrevious;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public Integer getTaskUsedTime() {
        return taskUsedTime;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public String getCrashLog() {
        return crashLog;
    }

    /**
     * crashLog is public, so this setter and direct assignment write the same field.
     */
    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    public String getErrorLog() {
        return errorLog;
    }

    public Integer getOperationId() {
        return operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setProgressTime(int progressTime) {
        this.progressTime = progressTime;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

}
