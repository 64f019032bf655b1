/*
 * Mutable holder for app, platform, access token, key, role and server values plus one UI flag.
 * Every field keeps its Java default (null, 0 or false) until its setter runs, and no setter
 * checks its argument.
 */
package com.braletor.engine_common.parameter;

public class CssParameter {
    /**
     * Stays false unless setUseJKCssUI(true) is called.
     */
    private boolean useJKCssUI;
    private String mAppId;
    private String mPlatformId;
    private String mAccessToken;
    private String mAppKey;
    private String mRoleId;
    /**
     * Stays 0 when setServerId is never called, so 0 cannot be told apart from an unset server id.
     */
    private int mServerId;
    private String mRoleName;

    public String getAppId() {
        return mAppId;
    }
    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }
    public String getPlatformId() {
        return mPlatformId;
    }
    public void setPlatformId(String mPlatformId) {
        this.mPlatformId = mPlatformId;
    }
    public String getAccessToken() {
        return mAccessToken;
    }
    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }
    public String getAppKey() {
        return mAppKey;
    }
    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }
    public int getServerId() {
        return mServerId;
    }
    public void setServerId(int mServerId) {
        this.mServerId = mServerId;
    }
    public String getRoleId() {
        return mRoleId;
    }
    /**
     * The argument is stored as the role id that getRoleId returns, whatever the parameter is
     * called.
     */
    public void setRoleId(String mUserId) {
        this.mRoleId = mUserId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String mUserName) {
        this.mRoleName = mUserName;
    }

    public boolean isUseJKCssUI() {
        return useJKCssUI;
    }

    public void setUseJKCssUI(boolean useJKCssUI) {
        this.useJKCssUI = useJKCssUI;
    }
}
