/*
 * Callback delivering a JSON string on success, or a message and code on failure.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 验证游客接口类
 */
public interface VerificationResultCallBack {

    void onSuccess(String json);

    void onFail(String msg,int code);
}
