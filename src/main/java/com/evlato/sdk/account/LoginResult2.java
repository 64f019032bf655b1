/*
 * Login result mapping account_type, token, open_id and jk_ext_info. The fields are public and
 * settable, but only the account type has a getter, so other readers use the fields directly.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;

public class LoginResult2 {
    @SerializedName(value = "account_type")
    public int accountType;
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "open_id")
    public String openId;
    @SerializedName(value = "jk_ext_info")
    public String jkExtInfo;


    public  int getAccountType(){
        return this.accountType;
    }
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setJkExtInfo(String jkExtInfo) {
        this.jkExtInfo = jkExtInfo;
    }
}
