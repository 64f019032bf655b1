/*
 * Single no-argument onClick callback that takes no input and returns nothing.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface OnLimitBeforeLoginListener {

    void onClick();
}
