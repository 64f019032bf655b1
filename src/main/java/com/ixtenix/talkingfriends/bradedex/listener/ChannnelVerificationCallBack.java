/*
 * Callback with a success result string, or a failure message plus code.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 支付校验结果回调
 */
public interface ChannnelVerificationCallBack {

    void onSuccess(String result);

    void onFail(String msg,int code);
}
