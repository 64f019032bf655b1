/*
 * Callback delivering a JSON string on success, or a message and code on failure.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 获取是否为（游客/实名/账号）接口回调
 */
public interface IsVerificationCallBack {

    void onSuccess(String json);

    void onFail(String msg ,int code);
}
