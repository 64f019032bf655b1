/*
 * Reports success data or error text, each tagged with an int trackId.
 */
package com.braletor.engine_common.listener;

public interface ICreateOrderListener {
    void onSuccess(int trackId, String data);
    void onFail(int trackId, String error);
}
