package com.evlato.sdk.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming less than 500 ms after the last one it passed on.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;

    /**
     * 0 means no click has been passed on yet, so the first click always goes through.
     */
    private long lastClickTime;

    public ThrottledClickListener() {
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        // Only passed clicks restart the interval. Dropped clicks do not extend it.
        lastClickTime = now;
        onThrottledClick(view);
    }

    protected abstract void onThrottledClick(View view);
}
