/*
 * User account response built on ApiResponse, so it carries the base code and message along with
 * login credentials, token data, identity and contact details. Gson fills it from snake_case keys.
 * Code can also build one through the chained setters, each of which returns this, or through the
 * (code, message) constructor. A few fields keep defaults whenever the payload or the caller
 * leaves them alone: the two login flags with initializers, sourceType and enabled.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ApiResponse;

import java.util.List;

/**
 * 用户信息响应
 */
public class UserInfo2 extends ApiResponse {


    @SerializedName(value = "mode")
    private String mode;
    @SerializedName(value = "account_name")
    private String accountName;
    @SerializedName(value = "account_password")
    private String accountPassword;
    @SerializedName(value = "account_type")
    private int accountType;
    @SerializedName(value = "access_token")
    private String accessToken;
    @SerializedName(value = "token_type")
    private String tokenType;
    @SerializedName(value = "open_id")
    private String openId;
    @SerializedName(value = "expire")
    private long expire;
    @SerializedName(value = "nick_name")
    private String nickName;
    /**
     * mobile, smsCode, opType, oldPassword, newPassword and idCard have no accessors in this
     * class; within it, only toString reads them.
     */
    @SerializedName(value = "mobile")
    private String mobile;
    @SerializedName(value = "sms_code")
    private String smsCode;
    @SerializedName(value = "op_type")
    private int opType;
    @SerializedName(value = "other_open_id")
    private String otherOpenId;
    @SerializedName(value = "other_token")
    private String otherToken;
    @SerializedName(value = "old_password")
    private String oldPassword;
    @SerializedName(value = "new_password")
    private String newPassword;
    /**
     * Here and for idCard below, the JSON key differs from the field name, so the fields can be
     * renamed without changing the wire format as long as the annotation values stay.
     */
    @SerializedName(value = "identify_name")
    private String realName;
    @SerializedName(value = "identify_number")
    private String idCard;
    /**
     * Null when the payload has no account_names; each entry is an AccountIdentity with a type
     * code and a name.
     */
    @SerializedName(value = "account_names")
    private List<AccountIdentity> accountNames;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "party_id")
    private String partyId;

    @SerializedName(value = "is_first_login")
    private Boolean firstLogin = false;

    /**
     * Takes firstLogin's value at construction, which is false. Initializers run in declaration
     * order, so this line must stay below firstLogin or it stops compiling; is_account_change in
     * the JSON then overrides it on its own.
     */
    @SerializedName(value = "is_account_change")
    private Boolean accountChanged = firstLogin;

    public String getPartyId() {
        return partyId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UserInfo2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public UserInfo2 setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Declared after the methods, but still initialized with the other fields before any
     * constructor body runs, so getSourceType returns -1 unless something assigns it.
     */
    private int sourceType=-1;

    private boolean enabled = false;
    public List<AccountIdentity> getAccountNames() {
        return accountNames;
    }

    public Boolean getAccountChanged() {
        return accountChanged;
    }

    public Boolean getFirstLogin() {
        return firstLogin;
    }

    public UserInfo2() {
    }

    /**
     * Sets the inherited code and message through the ApiResponse setters while every account
     * field keeps its default; for example, new UserInfo2(401, "expired") has a null accessToken
     * and sourceType -1.
     */
    public UserInfo2(int code , String message) {
        setCode(code);
        setMessage(message);
    }

    public String getMode() {
        return mode;
    }

    public UserInfo2 setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getAccountName() {
        return accountName;
    }

    public UserInfo2 setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public UserInfo2 setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
        return this;
    }

    public int getAccountType() {
        return accountType;
    }

    public UserInfo2 setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo2 setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getTokenType() {
        return tokenType;
    }

    public UserInfo2 setTokenType(String tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public UserInfo2 setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public long getExpire() {
        return expire;
    }

    public UserInfo2 setExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public UserInfo2 setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getOtherOpenId() {
        return otherOpenId;
    }

    public UserInfo2 setOtherOpenId(String otherOpenId) {
        this.otherOpenId = otherOpenId;
        return this;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public UserInfo2 setOtherToken(String otherToken) {
        this.otherToken = otherToken;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public UserInfo2 setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public UserInfo2 setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * Lists most fields in declaration order, including passwords, tokens and identity numbers. It
     * leaves out accountNames, partyId, the two login flags, sourceType and enabled.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mode='" + mode + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountPassword='" + accountPassword + '\'' +
                ", accountType=" + accountType +
                ", accessToken='" + accessToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", openId='" + openId + '\'' +
                ", expire=" + expire +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", opType=" + opType +
                ", otherOpenId='" + otherOpenId + '\'' +
                ", otherToken='" + otherToken + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

}
