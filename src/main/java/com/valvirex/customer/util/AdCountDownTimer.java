/*
 * Posts itself on a main-looper Handler and measures time with SystemClock.elapsedRealtime, so
 * changes to the wall clock don't affect it. Each run recomputes the time left from the fixed
 * stopTime, so late runs don't add up to drift. start resets stopTime and drops any pending run
 * before scheduling, so calling it again restarts the countdown instead of running two at once.
 */
package com.valvirex.customer.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval with the time left and the percentage
 * gone, then onFinish. The first tick comes one interval after start.
 */
public abstract class AdCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Time left is derived from stopTime on every run, not counted down by intervals.
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                // Worked example: 5000 ms total with 3000 left gives (2000 * 100) / 5000 = 40.
                // With a total of 0, the first run already finds left <= 0, so this division by
                // zero is never reached.
                onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
                // The delay is capped at the time left. With an interval of 1000 and 300 left, the
                // next run comes after 300 ms and finishes.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished, int percent);

    public void start() {
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        // Removing any pending run keeps a restart from leaving two chains of ticks.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, countDownInterval);
    }

    public void cancel() {
        // Stops further ticks; onFinish is not called.
        handler.removeCallbacks(tick);
    }
}
