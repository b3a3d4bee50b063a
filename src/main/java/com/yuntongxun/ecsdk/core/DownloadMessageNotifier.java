/*
 * Posted by ChatCallbackDispatcher.onDownloadMessageComplete; run turns the stored status code
 * into an error object with StringUtils.buildError and hands it, together with the ECMessage from
 * the pending request, to onDownloadMessageComplete.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnDownloadMessageListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class DownloadMessageNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final int statusCode;
	final OnDownloadMessageListener listener;
	final ECMessage message;


    DownloadMessageNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnDownloadMessageListener listener, int statusCode, ECMessage message) {
        owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.statusCode = statusCode;
		this.message = message;
	}

    public final void run() {
		listener.onDownloadMessageComplete(StringUtils.buildError(statusCode), message);
	}

}
