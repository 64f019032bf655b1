/*
 * Single no-argument callback that takes no input and returns nothing.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface OnRealNameReplyListener {

    void onCallBack();

}
