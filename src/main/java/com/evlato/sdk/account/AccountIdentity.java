/*
 * Read-only holder for one account's type code and name, mapped from account_type and
 * account_name; UserInfo2 keeps a list of these.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;

/**
 * 帐号身份信息
 */
public class AccountIdentity {
    @SerializedName(value = "account_type")
    private int accountType;
    @SerializedName(value = "account_name")
    private String accountName;

    public int getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }
}
