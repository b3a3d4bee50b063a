/*
 * Posted by ChatCallbackDispatcher.onSetPushDisplay; run converts the stored status code with
 * StringUtils.buildError and reports only that error object to onComplete.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnSetPushDisplayCompleteListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class PushDisplayNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnSetPushDisplayCompleteListener listener;
	final int statusCode;


    PushDisplayNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnSetPushDisplayCompleteListener callback, int errorCode) {
		owner=aChatCallbackDispatcher;
		this.listener = callback;
		this.statusCode = errorCode;
	}

    public final void run() {
		listener.onComplete(StringUtils.buildError(statusCode));
	}
}
