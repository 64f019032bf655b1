package com.ixtenix.talkingfriends.bradedex;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down duration seconds from startTime on the main thread, calling onTick once a second
 * with the seconds left and onFinish when they are used up. A TickTask of an earlier start stops
 * when startTime changes.
 */
public class CountdownTimer {

    public interface CountdownListener {
        void onTick(long secondsLeft);

        void onFinish();
    }

    public int duration;
    public long startTime;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final CountdownListener listener;

    public CountdownTimer(CountdownListener listener) {
        this.listener = listener;
    }

    public class TickTask implements Runnable {
        public final long startTime;

        public TickTask(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Each start has its own startTime. A tick from an older start returns without
            // reposting, which ends that chain.
            if (startTime != CountdownTimer.this.startTime) {
                return;
            }
            // Elapsed milliseconds are divided as integers. With duration 60 and 1500 ms elapsed,
            // 59 seconds are left.
            long left = duration - (System.currentTimeMillis() - startTime) / 1000;
            if (left <= 0) {
                listener.onFinish();
            } else {
                listener.onTick(left);
                // The delay may drift, but the seconds left are recomputed from the clock on every
                // tick.
                handler.postDelayed(this, 1000);
            }
        }
    }
}
