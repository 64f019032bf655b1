/*
 * Single-method callback that receives one int value from its caller.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 剩余时间（秒)
 */
public interface RemainingTimeCallback {

    void remainingTime(int second);

}
