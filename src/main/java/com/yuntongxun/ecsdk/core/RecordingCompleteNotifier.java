/*
 * Calls the controller's stopRecordingListener and then clears it, so the next run does nothing
 * until a new listener is set; a null listener is skipped.
 */
package com.yuntongxun.ecsdk.core;

final class RecordingCompleteNotifier implements Runnable {
    final ChatCallbackDispatcher owner;

    RecordingCompleteNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher) {
        owner=aChatCallbackDispatcher;
    }

    public final void run() {
    	if(owner.owner.stopRecordingListener!=null) {
    		owner.owner.stopRecordingListener.onRecordingComplete();
    		owner.owner.stopRecordingListener = null;
    	}
	}

}
