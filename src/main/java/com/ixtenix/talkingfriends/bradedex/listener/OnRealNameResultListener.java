/*
 * Callback delivering a JSON string on success, or a message and code on failure.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 实名接口回调
 */
public interface OnRealNameResultListener {

    void onSuccess(String json);

    void onFail(String msg, int code);

}
