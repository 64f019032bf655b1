/*
 * Reports payment success, processing, failure or cancel, each with an int code and a message.
 */
package com.braletor.engine_common.listener;

public interface IPayListener {
    void onSuccess(int code, String msg);
    void onProcessing(int code, String msg);
    void onFail(int code, String msg);
    void onCancel(int code, String msg);
}
