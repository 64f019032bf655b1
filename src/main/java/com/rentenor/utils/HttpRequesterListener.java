/*
 * Callback pair for a request outcome: success with a JSON string, or failure with an error
 * message.
 */
package com.rentenor.utils;

public interface HttpRequesterListener {
		public void onSucceed(String jsonMsg);
		public void onFailed(String errorMsg);
}
