/*
 * Runnable that delivers an update-self-info result. When run, it converts the stored code with
 * StringUtils.toError and passes it to the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final  class UpdateSelfInfoTask implements Runnable
{

	final LiveChatRoomManagerImpl owner;
	final ECLiveCallBack.OnUpdateSelfInfoListener listener;
	final int code;

	UpdateSelfInfoTask(LiveChatRoomManagerImpl liveChatRoomManagerImpl, ECLiveCallBack.OnUpdateSelfInfoListener updateselfinfolistener, int i)
	{
		owner = liveChatRoomManagerImpl;
		listener = updateselfinfolistener;
		code = i;
	}

	@Override
	public final void run()
	{
		// The listener must be non-null because it is called without a check.
		listener.onResult(StringUtils.toError(code));
	}
}
