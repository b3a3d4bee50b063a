/*
 * Carries one send result to the listener. run passes StringUtils.buildError(statusCode) and the
 * message to onSendMessageComplete. Every field is final and set in the constructor, so the object
 * can be built on one thread and run on another.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnSendMessageListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the send result on the UI thread and then removes the callback entry unless the
 * dispatcher already removed it at fetch time.
 */
final class ChatSendMessageNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final int serialNum;
	final OnSendMessageListener listener;
	final int statusCode;
	final ECMessage message;
	final boolean keepRecord;


	ChatSendMessageNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher, int serialNum,
			OnSendMessageListener listener, int statusCode, ECMessage message,
			boolean keepRecord) {
		owner=aChatCallbackDispatcher;
		this.serialNum = serialNum;
		this.listener = listener;
		this.statusCode = statusCode;
		this.message = message;
		this.keepRecord = keepRecord;
	}

    public final void run() {
		Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
		// The listener is called without a null check, so it must be non-null. It runs before the
		// removal below, so the callback entry still exists while the listener executes.
		listener.onSendMessageComplete(StringUtils.buildError(statusCode), message);
		// When keepRecord is true, the entry was already removed during the fetch, so removing it
		// again here is skipped.
		if(!keepRecord) {
		    CallbackDispatcher.remove(serialNum);
		}
	}

}
