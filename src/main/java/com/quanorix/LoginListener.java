package com.quanorix;

/**
 * 登录监听回调
 */
public interface LoginListener {
    /**
     * 登录成功的回调
     * @param userId 用户Id
     * @param token 口令
     * @param loginType 登录类型
     * @param userName 用户昵称
     * @param userImgUrl 用户头像
     */
    void onLoginSuccess(String userId, String token, int loginType, String userName, String userImgUrl);

    /**
     * 注销成功的回调
     */
    void onLogoutSuccess();

    /**
     * 发生错误的回调
     * @param reason 原因
     * @param message 具体信息
     */
    void onError(int reason, String message);
}
