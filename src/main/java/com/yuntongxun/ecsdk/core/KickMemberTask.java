/*
 * Runnable that delivers a kick-member result. When run, it converts the stored code with
 * StringUtils.toError and passes it to the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class KickMemberTask  implements Runnable
{

	final LiveChatRoomManagerImpl owner;
	final ECLiveCallBack.OnLiveChatRoomKickMemberListener listener;
	final int code;

	KickMemberTask(LiveChatRoomManagerImpl liveChatRoomManagerImpl,  ECLiveCallBack.OnLiveChatRoomKickMemberListener kickmemberlistener, int i)
	{
		owner = liveChatRoomManagerImpl;
		listener = kickmemberlistener;
		code = i;
	}

	@Override
	public final void run()
	{
		// The listener must be non-null because it is called without a check.
		listener.onResult(StringUtils.toError(code));
	}
}
