/*
 * Reports success with a user id, or failure with error text and an int code.
 */
package com.braletor.engine_common.listener;

public interface IVerificationResultListener {
    void onSuccess(String userId);
    void onFail(String error, int errorCode);
}
