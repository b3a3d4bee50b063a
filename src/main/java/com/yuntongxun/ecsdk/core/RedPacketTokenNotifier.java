/*
 * Posted by ChatCallbackDispatcher.onGetRedPacketToken; run passes the token string, together with
 * an error object built from the fixed code 200, to onGetRedPacketToken.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnGetRedPacketTokenListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class RedPacketTokenNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnGetRedPacketTokenListener listener;
	final String token;


    RedPacketTokenNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnGetRedPacketTokenListener listener, String string) {
		owner=aChatCallbackDispatcher;
		this.listener = listener;
		this.token = string;
	}

    public final void run() {
		listener.onGetRedPacketToken(StringUtils.buildError(200), token);
	}

}
