/*
 * Email account request that adds an address, a verification code, a password, an operation type
 * and an email type to the inherited ReportRequest fields.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

public class EmailAccountRequest extends ReportRequest {

    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "email_code")
    private String emailCode;
    @SerializedName(value = "password")
    private String password;
    /**
     * opType and emailType are plain ints, so if they are never set they stay 0 rather than being
     * absent.
     */
    @SerializedName(value = "op_type")
    private int opType;
    @SerializedName(value = "email_type")
    private int emailType;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Assigns the inherited accountName field directly, so this class's override is a plain
     * assignment with nothing else in between.
     */
    @Override
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setEmailCode(String emailCode) {
        this.emailCode = emailCode;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getOpType() {
        return this.opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }
}
