package com.braletor.engine_common.listener;

/**
 * A share result callback in which cancel and success each come with and without an int code.
 */
public interface IShareCallback {
    void onCancel();

    void onCancel(int code);

    void onSuccess();

    void onSuccess(int code);

    void onFail();
}
