/*
 * Offers two ways to post Runnables. The static methods share one main-thread Handler created on
 * first use, while each instance starts its own HandlerThread at construction and posts to it.
 * Null tasks are ignored everywhere.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread through static methods, and to a background thread owned by
 * each instance.
 */
public class ECHandlerHelper {

	/**
	 * Created lazily by getUiHandler, which is synchronized so two threads cannot each create a
	 * handler.
	 */
	private static Handler uiHandler;

	private final HandlerThread thread;
	private final Handler threadHandler;

	public ECHandlerHelper() {
		thread = new HandlerThread("ECHandlerHelper");
		// The thread must be started before getLooper is called, because HandlerThread.getLooper
		// waits for a started thread to create its looper.
		thread.start();
		threadHandler = new Handler(thread.getLooper());
	}

	private static synchronized Handler getUiHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		return uiHandler;
	}

	public static void postRunnOnUI(Runnable task) {
		if (task == null) {
			return;
		}
		getUiHandler().post(task);
	}

	public static void postDelayedRunnOnUI(Runnable task, long delayMillis) {
		if (task == null) {
			return;
		}
		getUiHandler().postDelayed(task, delayMillis);
	}

	public static void removeCallbacksRunnOnUI(Runnable task) {
		if (task == null) {
			return;
		}
		// Removes only the still-pending posts of this exact Runnable from the shared UI handler.
		getUiHandler().removeCallbacks(task);
	}

	/** Posts the task to this instance's background thread. */
	public void postRunnOnThead(Runnable task) {
		if (task == null) {
			return;
		}
		threadHandler.post(task);
	}

	public Handler getTheadHandler() {
		return threadHandler;
	}

	public Looper getLooper() {
		return thread.getLooper();
	}
}
