/*
 * Plain holder that pairs a Play Billing Purchase with order, account, token and server data
 * through getters and setters, with no checks or logic between them.
 */
package com.fennotec.sdk.bean;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;

/**
 * 购买信息实体类
 */

public class CustomPurchase {
    /**
     * JSON keys in this class are camelCase, unlike the snake_case keys used by the request
     * classes.
     */
    @SerializedName("cpOrderId")
    private String mCpOrderId;
    @SerializedName("openId")
    private String openId;
    /**
     * The JSON key is written as "accoutName"; any reader of the serialized form must use that
     * exact key.
     */
    @SerializedName("accoutName")
    private String mAccountName;
    @SerializedName("extraOrderId")
    private String mExtraOrderId;
    @SerializedName("idToken")
    private String idToken;

    private Purchase mPurchase;

    /**
     * Primitive, so it reads 0 until setAccountType is called.
     */
    @SerializedName("accountType")
    private int accountType;
    /**
     * Like mPurchase, this field has no annotation and would appear under its field name serverId;
     * it defaults to 0.
     */
    private int serverId;


    public String getExtraOrderId() {
        return mExtraOrderId;
    }

    public void setExtraOrderId(String extraOrderId) {
        this.mExtraOrderId = extraOrderId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.mCpOrderId = cpOrderId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    public void setPurchase(Purchase purchase) {
        this.mPurchase = purchase;
    }
}
