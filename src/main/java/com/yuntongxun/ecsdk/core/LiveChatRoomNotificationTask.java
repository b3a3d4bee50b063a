/*
 * Runnable that hands one live chat room notification to the owning manager's listener when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

final  class LiveChatRoomNotificationTask  implements Runnable
{

	final LiveChatRoomManagerImpl owner;
	final ECLiveChatRoomNotification notification;

	LiveChatRoomNotificationTask(LiveChatRoomManagerImpl liveChatRoomManagerImpl,  ECLiveChatRoomNotification notice)
	{
		owner = liveChatRoomManagerImpl;
		notification = notice;
	}

	@Override
	public final void run()
	{
		// Reads owner.listener when the task runs, so a listener replaced in the meantime gets the
		// notification.
		owner.listener.OnReceiveLiveChatRoomNotification(notification);
	}
}
