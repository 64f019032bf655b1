package com.evlato.sdk.app;

import android.os.Bundle;

/**
 * Callback that receives a result code and its data.
 */
public interface ResultCallback {

    /**
     * Meaning of resultCode and the keys in data are set by each caller.
     */
    void onResult(int resultCode, Bundle data);
}
