package com.braletor.engine_common.event;

import android.content.Intent;

/**
 * An activity result as it is handed on over the EventBus (event -9).
 */
public class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    /**
     * May be null when the finished activity returned no intent.
     */
    private final Intent data;

    /**
     * Values are kept exactly as the activity result delivered them.
     */
    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
