package com.braletor.lib_billing.common.bean;

/**
 * A channel login as a channel SDK reports it; its extra login data is a JSON string, sent on as
 * platform_login_info.
 */
public class UserInfo {
    /**
     * Kept as the raw JSON text; it is not parsed here.
     */
    private final String extraStr;

    public UserInfo(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getExtraStr() {
        return extraStr;
    }
}
