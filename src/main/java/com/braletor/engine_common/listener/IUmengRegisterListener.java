/*
 * Reports registration success with a token string, or failure with error text.
 */
package com.braletor.engine_common.listener;

public interface IUmengRegisterListener {
    void success(String token);
    void fail(String error);
}
