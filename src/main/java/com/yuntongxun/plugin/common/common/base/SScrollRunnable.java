/*
 * A handler-driven scroll animation: the first run only records the start time, and each later run
 * maps the elapsed time through a decelerating curve to a y value and passes it to the callback.
 * Each run reposts itself until the reported y equals the target or stop is called, so the caller
 * posts it once and keeps the instance to stop it.
 */
package com.yuntongxun.plugin.common.common.base;

import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls from one y value to another over a short time, reporting each step to its callback and
 * posting itself on the handler until it arrives or is stopped.
 */
public class SScrollRunnable implements Runnable {

    private static final int ANIMATION_DURATION_MS = 190;
    /**
     * Integer division makes this 16: the delay in milliseconds between runs, not a frame count.
     */
    private static final int ANIMATION_FPS = 1000 / 60;

    public interface ScrollCallBack {
        void onScrollPosition(int position);
    }

    private final ScrollCallBack callBack;
    private final Handler handler;
    private final int scrollFromY;
    private final int scrollToY;
    private final Interpolator interpolator = new DecelerateInterpolator();
    private boolean continueRunning = true;
    private long startTime = -1;
    private int currentY = -1;

    public SScrollRunnable(ScrollCallBack callBack, Handler handler, int fromY, int toY) {
        this.callBack = callBack;
        this.handler = handler;
        this.scrollFromY = fromY;
        this.scrollToY = toY;
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            // Elapsed time as thousandths of the duration, clamped to 0..1000. Example: from 0 to
            // 300, after 95 ms this is 500, the curve gives 0.75, deltaY is -225 and y is 225; at
            // 190 ms or later the curve gives 1 and y lands exactly on 300, which ends the
            // reposting.
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
            int deltaY = Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
            currentY = scrollFromY - deltaY;
            callBack.onScrollPosition(currentY);
        }
        if (continueRunning && scrollToY != currentY) {
            handler.postDelayed(this, ANIMATION_FPS);
        }
    }

    public void stop() {
        // The flag also stops a run already in progress from reposting after the pending posts are
        // removed.
        continueRunning = false;
        handler.removeCallbacks(this);
    }
}
