/*
 * Posted by ChatCallbackDispatcher.onMessageOperationComplete when the request's listener is an
 * OnReadMessageListener; run converts the status code with StringUtils.buildError and passes it,
 * with the request's ECMessage, to onReadMessageResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnReadMessageListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ReadMessageNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
    final OnReadMessageListener listener;
    final int statusCode;
    final ECMessage message;


    ReadMessageNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher, OnReadMessageListener listener, int statusCode, ECMessage message) {
        owner=aChatCallbackDispatcher;
        this.listener = listener;
        this.statusCode = statusCode;
        this.message = message;
    }

    public final void run() {
        listener.onReadMessageResult(StringUtils.buildError(statusCode), message);
    }
}
