/*
 * A mutable bean of one third-party login's user data, with one getter and setter per field and no
 * checks on the values. expireTime is stored as the string it was given and is never parsed here.
 */
package com.quanorix.firebaselib.data.bean;

/**
 * 第三方登录平台返回的用户信息
 */
public class Platform {
    /** 平台名称: Facebook, Google, Twitter */
    private String name;
    private String token;
    private String openId;
    /** 过期时间(毫秒)的字符串 */
    private String expireTime;
    private String userName;
    private String photoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public String toString() {
        // The token is left out of the text, so logging a Platform does not print it.
        return "Platform{name='" + name + "', openId='" + openId + "', userName='" + userName
                + "', expireTime='" + expireTime + "', photoUrl='" + photoUrl + "'}";
    }
}
