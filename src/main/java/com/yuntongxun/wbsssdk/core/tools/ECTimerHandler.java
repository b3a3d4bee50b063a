/*
 * Drives a callback from the main looper with a single Runnable that reposts itself; the
 * callback's boolean result and the looping flag decide whether another tick is queued.
 */
package com.yuntongxun.wbsssdk.core.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main looper: after startTimer's delay it calls onTimerExpired, and again after
 * each delay while looping is set and the callback returns true.
 */
public class ECTimerHandler {

    public interface CallBack {
        boolean onTimerExpired();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallBack callBack;
    private final boolean looping;
    private long delay;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callBack.onTimerExpired() && looping) {
                // Reads the delay field on each pass, so the interval is whatever the latest
                // startTimer set.
                handler.postDelayed(this, delay);
            }
        }
    };

    public ECTimerHandler(CallBack callBack, boolean looping) {
        this.callBack = callBack;
        this.looping = looping;
    }

    public void startTimer(long delayMillis) {
        delay = delayMillis;
        // Removes any pending tick before posting, so calling startTimer twice never leaves two
        // ticks queued.
        stopTimer();
        handler.postDelayed(tick, delayMillis);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
