package com.braletor.lib_billing.common;

/**
 * 登录回调
 */
public interface LoginListener {

    /**
     * @param accountName 用户账号
     * @param openId      渠道用户的唯一凭证
     * @param accessToken access token
     * @param loginType   当前用户的登录方式(如facebook,google)
     * @param userId      用户ID
     */
    void loginSuccess(String accountName, String openId, int loginType, String accessToken, String userId,String extra);

    /**
     * Errors forwarded from CommonPurchase.platformListener always carry errorCode -1.
     */
    void loginFail(String message,int errorCode);

    void logoutSuccess();

    void logoutFail(String message,int errorCode);
}
