/*
 * Payment outcome callbacks; success, failure, cancel and processing each carry a code and a
 * message.
 */
package com.bradedex.track.Listener;

public interface PayListener {

	void onSuccess(int code, String msg);

	void onFail(int code, String msg);

    void onCancel(int code, String msg);

    void onProcessing(int code, String msg);
}
