/*
 * Reports a login result by int type: a nickname on success, or an error on failure.
 */
package com.braletor.engine_common.listener;

public interface IThirdLoginListener {
    void onSuccess(int type, String nickName);
    void onFail(int type, String error);
}
