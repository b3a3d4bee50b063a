/*
 * Runs a one-shot or repeating delay on the main looper. startTimer stores the delay, drops any
 * pending tick and posts a new one. handleMessage then asks the callback and, for a repeating
 * handler, posts the next tick with the stored delay.
 */
package com.yuntongxun.plugin.common.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A timer on the main thread: startTimer(delay) calls the callback after the delay; when the
 * handler repeats, it runs again every delay for as long as the callback returns true.
 */
public class CoreHandler extends Handler {

    public interface HandlerCallbck {
        boolean onTimerExpired();
    }

    private static final int MSG_TIMER = 1;

    private final HandlerCallbck mCallback;
    private final boolean mRepeat;
    /**
     * Set by startTimer and reused by handleMessage for every repeat.
     */
    private long mDelay;

    public CoreHandler(HandlerCallbck callback, boolean repeat) {
        super(Looper.getMainLooper());
        this.mCallback = callback;
        this.mRepeat = repeat;
    }

    public void startTimer(long delayMillis) {
        mDelay = delayMillis;
        // Removing the pending tick first makes a second startTimer restart the countdown instead
        // of adding a second tick.
        stopTimer();
        sendEmptyMessageDelayed(MSG_TIMER, delayMillis);
    }

    public void stopTimer() {
        removeMessages(MSG_TIMER);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TIMER || mCallback == null) {
            return;
        }
        // A false return ends a repeating timer; a non-repeating handler stops after one run
        // whatever the callback returns.
        if (mCallback.onTimerExpired() && mRepeat) {
            sendEmptyMessageDelayed(MSG_TIMER, mDelay);
        }
    }
}
