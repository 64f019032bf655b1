/*
 * Single-method callback that reports an integer code and message.
 */
package com.fennotec.sdk.googlepay;

public interface GoogleConnectionListener {

    void onCallBack(int errorCode,String errorMsg);
}
