/*
 * Posted by ChatCallbackDispatcher.onRecordingAmplitude for each amplitude update; run forwards
 * the amplitude value unchanged to the listener's onRecordingAmplitude.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnRecordTimeoutListener;

final class RecordAmplitudeNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnRecordTimeoutListener listener;
	final double amplitude;


    RecordAmplitudeNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnRecordTimeoutListener listener, double amplitude) {
		owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.amplitude=amplitude;
	}

    public final void run() {
		listener.onRecordingAmplitude(amplitude);
	}

}
