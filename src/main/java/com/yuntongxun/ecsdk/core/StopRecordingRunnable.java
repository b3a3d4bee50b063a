/*
 * Runnable that MessagingController posts to the UI thread when no recording is active; run only
 * calls the listener's onRecordingComplete.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;

final class StopRecordingRunnable implements Runnable {
	final ECChatManager.OnStopVoiceRecordingListener listener;
	final MessagingController controller;

	StopRecordingRunnable(MessagingController controller1, ECChatManager.OnStopVoiceRecordingListener listener1) {
		controller = controller1;
		listener = listener1;
	}

	@Override
	public final void run() {
		listener.onRecordingComplete();
	}
}
