// Stand-in for the share module's result callback (outside code, not served here).
package com.braletor.sharesdk;

public interface ShareCallback {
    void onSuccess();

    void onSuccess(int platform);

    void onFail();

    void onCancel();

    void onCancel(int platform);
}
