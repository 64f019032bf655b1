/*
 * Reports a load outcome: a string named json on success, or error text on failure.
 */
package com.braletor.engine_common.listener;

public interface IAdConfigLoadListener {
    void onSuccess(String json);
    void onFail(String error);
}
