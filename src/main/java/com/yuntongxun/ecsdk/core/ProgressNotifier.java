/*
 * Posted by ChatCallbackDispatcher.onProgressNotify; run passes the message id, which may be null,
 * and the progress and total values, unchanged, to the listener's onProgress.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnProgressNotifyListener;

final class ProgressNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnProgressNotifyListener listener;
    final String msgId;
	final int progress;
	final int total;


    ProgressNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnProgressNotifyListener listener, String msgId, int progress,
			int total) {
		owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.msgId=msgId;
		this.progress = progress;
		this.total = total;
	}

    public final void run() {
		listener.onProgress(msgId, progress, total);
	}

}
