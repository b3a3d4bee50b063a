/*
 * Posted by ChatCallbackDispatcher.onSetContactToTop; run converts the status code with
 * StringUtils.buildError and returns it, with the contact taken from the request's extra field, to
 * onSetContactResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnSetContactToTopListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetContactToTopNotifier implements Runnable {

    final ChatCallbackDispatcher owner;
	final OnSetContactToTopListener listener;
	final int statusCode;
	final String contact;


    SetContactToTopNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnSetContactToTopListener callback, int errorCode, String contact) {
		this.owner = aChatCallbackDispatcher;
		this.listener = callback;
		this.statusCode = errorCode;
		this.contact = contact;
	}

    public final void run() {
		listener.onSetContactResult(StringUtils.buildError(statusCode), contact);
	}

}
