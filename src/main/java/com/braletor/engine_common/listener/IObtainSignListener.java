/*
 * Reports a json string or error text, each tagged with an int trackId.
 */
package com.braletor.engine_common.listener;

public interface IObtainSignListener {
    void onSuccess(int trackId, String json);
    void onFail(int trackId, String error);
}
