/*
 * Login request for an anonymous account that adds anonymous_name and anonymous_password to the
 * inherited ReportRequest fields. The class has setters only, so values go one way, from the
 * caller into the serialized body.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.report.model.ReportRequest;

/**
 * 匿名账号登录
 */
public class AnonymousAccount extends ReportRequest {


    @SerializedName(value = "anonymous_name")
    private String anonymousName;
    @SerializedName(value = "anonymous_password")
    private String anonymousPassword;


    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public void setAnonymousPassword(String anonymousPassword) {
        this.anonymousPassword = anonymousPassword;
    }
}
