/*
 * Runnable that hands one received live chat room message to the owning manager's listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;

final class LiveChatRoomMessageTask  implements Runnable
{

	final LiveChatRoomManagerImpl owner;
	final ECMessage message;

	LiveChatRoomMessageTask(LiveChatRoomManagerImpl liveChatRoomManagerImpl, ECMessage msg)
	{
		owner = liveChatRoomManagerImpl;
		message = msg;
	}

	@Override
	public final void run()
	{
		// The listener is read from the owner when the task runs, not when it is created.
		owner.listener.OnReceiveLiveChatRoomMessage(message);
	}
}
