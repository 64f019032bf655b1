/*
 * Single-method callback receiving two booleans, passed as isRealName and isAdult.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 获取实名信息回调
 */
public interface LoaderIsVerifyListener {

    void onLoaderSuccess(boolean isRealName, boolean isAdult);

}
