/*
 * Posted by ChatCallbackDispatcher.onMessageOperationComplete when the pending request's listener
 * is an OnDeleteMessageListener; run converts the stored status code with StringUtils.buildError
 * and passes it, with the request's ECMessage, to onDeleteMessage.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnDeleteMessageListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class DeleteMessageNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
    final OnDeleteMessageListener listener;
    final int statusCode;
    final ECMessage message;


    DeleteMessageNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher, OnDeleteMessageListener listener, int statusCode, ECMessage message) {
        owner=aChatCallbackDispatcher;
        this.listener = listener;
        this.statusCode = statusCode;
        this.message = message;
    }

    public final void run() {
        listener.onDeleteMessage(StringUtils.buildError(statusCode), message);
    }
}
