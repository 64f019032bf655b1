/*
 * Single no-argument callback invoked to report that loading succeeded.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface LoadRealMsgListener {

    void onLoadSuccess();

}
