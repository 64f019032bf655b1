package com.evlato.sdk.ui.widget.loginv2;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds down to 0 on the main thread, telling the listener the seconds left after
 * each second; the last tick is 0.
 */
public class CountdownTimer {

    public interface TickListener {
        void onTick(long remainSeconds);
    }

    private final TickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remain;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before the check. start(3) gives ticks 2, 1, 0 a second apart, and
            // nothing is posted after 0. start(0) gives a single tick of -1.
            remain--;
            if (remain > 0) {
                handler.postDelayed(this, 1000);
            }
            if (listener != null) {
                listener.onTick(remain);
            }
        }
    };

    public CountdownTimer(TickListener listener) {
        this.listener = listener;
    }

    /** Restarts the count at the given number of seconds. */
    public void start(int seconds) {
        // Removing a pending tick first keeps a restart from running two chains at once.
        handler.removeCallbacks(tick);
        remain = seconds;
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
