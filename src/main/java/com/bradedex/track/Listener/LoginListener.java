/*
 * Login callbacks; success, failure and logout each deliver an integer code and a message.
 */
package com.bradedex.track.Listener;

public interface LoginListener {
	void onSuccess(int code, String msg);

	void onFail(int code, String msg);

	void onLogout(int code, String msg);
}
