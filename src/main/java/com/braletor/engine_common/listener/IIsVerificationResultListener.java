/*
 * Reports success with a string named isAuth, or failure with a message and a code.
 */
package com.braletor.engine_common.listener;

public interface IIsVerificationResultListener {
    void onSuccess(String isAuth);
    void onFail(String error, int errorCode);
}
