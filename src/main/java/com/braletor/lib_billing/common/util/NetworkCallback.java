package com.braletor.lib_billing.common.util;

/**
 * network callBack
 */
public abstract class NetworkCallback {

    //if request success will call the method
    public abstract void onSuccess(String msg);

    //if request failed , this method will execute
    public void onFail(String msg, int code) {
    }

    //if request failed , this method will execute
    public void onFail(String msg, int code, int httpstatuscode) {
        // The three-argument form defaults to the two-argument one and drops the HTTP status;
        // subclasses override whichever they need.
        onFail(msg, code);
    }
}
