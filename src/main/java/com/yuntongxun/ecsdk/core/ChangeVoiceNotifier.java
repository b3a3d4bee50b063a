/*
 * Holds the listener, raw status code and Parameters that ChatCallbackDispatcher.onChangeVoice
 * took from the pending request, and when run converts the code with StringUtils.buildError and
 * passes it with those Parameters to onChangeVoice.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnChangeVoiceListener;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ChangeVoiceNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnChangeVoiceListener listener;
	final int statusCode;
	final Parameters parameters;
	

    ChangeVoiceNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher, final OnChangeVoiceListener listener, int statusCode, Parameters parameters) {
        owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.statusCode=statusCode;
		this.parameters=parameters;
	}

    public final void run() {
		listener.onChangeVoice(StringUtils.buildError(statusCode), parameters);
	}

}
