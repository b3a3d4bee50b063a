/*
 * Posted by ChatCallbackDispatcher.onMessageOperationComplete when the request's listener is an
 * OnRevokeMessageListener; run converts the status code with StringUtils.buildError and passes it,
 * with the request's ECMessage, to onRevokeMessage.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnRevokeMessageListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class RevokeMessageNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnRevokeMessageListener listener;
	final int statusCode;
	final ECMessage message;


    RevokeMessageNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnRevokeMessageListener listener, int statusCode, ECMessage message) {
        owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.statusCode = statusCode;
		this.message = message;
	}

    public final void run() {
		listener.onRevokeMessage(StringUtils.buildError(statusCode), message);
	}
}
