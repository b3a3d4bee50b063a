/*
 * Posted by ChatCallbackDispatcher.onRecordingTimeOut; run forwards the reported duration
 * unchanged to the listener's onRecordingTimeOut, with no status code involved.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnRecordTimeoutListener;

final class RecordTimeoutNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnRecordTimeoutListener listener;
	final long duration;


    RecordTimeoutNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnRecordTimeoutListener listener, long duration) {
		owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.duration=duration;
	}

    public final void run() {
		listener.onRecordingTimeOut(duration);
	}

}
