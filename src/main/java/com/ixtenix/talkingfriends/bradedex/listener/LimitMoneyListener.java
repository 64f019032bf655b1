/*
 * Single-method callback that receives an integer code and a message string.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface LimitMoneyListener {
    void limitMoney(int code, String msg);
}
