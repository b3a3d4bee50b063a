/*
 * Runnable that delivers the outcome of a control-member-state request. When run, it converts the
 * stored int code to an error object with StringUtils.toError and passes it to the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final  class ControlMemberStateTask implements Runnable
{

	final LiveChatRoomManagerImpl owner;
	final ECLiveCallBack.OnControlMemberStateListener listener;
	final int code;

	ControlMemberStateTask(LiveChatRoomManagerImpl liveChatRoomManagerImpl,  ECLiveCallBack.OnControlMemberStateListener controlmemberstatelistener, int i)
	{
		owner = liveChatRoomManagerImpl;
		listener = controlmemberstatelistener;
		code = i;
	}

	@Override
	public final void run()
	{
		// The listener must be non-null because it is called without a check.
		listener.onResult(StringUtils.toError(code));
	}
}
