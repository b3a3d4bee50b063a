/*
 * Lazily creates one Handler on the main looper and hands each runnable to it, so code posted from
 * any thread runs on the UI thread.
 */
package com.yuntongxun.wbsssdk.core.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts SDK results to the UI thread.
 */
public class ECHandlerHelper {

    private static Handler uiHandler;

    /**
     * Synchronized so that two threads calling first at once still share one handler.
     */
    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void postRunnOnUI(Runnable runnable) {
        getUiHandler().post(runnable);
    }

    public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        getUiHandler().postDelayed(runnable, delayMillis);
    }
}
