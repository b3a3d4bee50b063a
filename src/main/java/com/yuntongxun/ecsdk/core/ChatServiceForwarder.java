/*
 * Implements the LiveChatRoomCallBack Stub and passes each incoming room result, with its
 * arguments unchanged, to a matching static method of LiveChatRoomManagerImpl along with the
 * owning manager. It keeps no state except that owner. Callbacks arrive in whatever order and on
 * whatever thread the stub is invoked.
 */
package com.yuntongxun.ecsdk.core;

final class ChatServiceForwarder  extends com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack.Stub
{

	/**
	 * The manager that every callback is forwarded to. It is set once in the constructor and
	 * passed as the first argument of each static notify call.
	 */
	final LiveChatRoomManagerImpl owner;

	ChatServiceForwarder(LiveChatRoomManagerImpl liveChatRoomManagerImpl)
	{
		super();
		owner =liveChatRoomManagerImpl;
	}

	@Override
	public final void onSendMessageResult(int sessionId, int reason)
	{
		LiveChatRoomManagerImpl.notifySendMessageResult(owner, sessionId, reason);
	}

	@Override
	public final void onEnterRoomResult(int sessionId, int reason, String msg)
	{
		LiveChatRoomManagerImpl.notifyEnterRoomResult(owner, sessionId, reason, msg);
	}

	@Override
	public final void onRoomNotice(String notice)
	{
		// Room notices carry no session id or status, so they go to the manager's live message
		// handler rather than to a notify method.
		LiveChatRoomManagerImpl.handleLiveMessage(owner, notice);
	}

	@Override
	public final void onExitRoomResult(int sessionId, int status)
	{
		LiveChatRoomManagerImpl.notifyExitRoomResult(owner, sessionId, status);
	}

	@Override
	public final void onQueryRoomInfoResult(int sessionId, int status, String notice)
	{
		LiveChatRoomManagerImpl.notifyQueryRoomInfoResult(owner, sessionId, status, notice);
	}

	@Override
	public final void onKickMemberResult(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyKickMemberResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onQueryMembersResult(int sessionId, int memberNum, String str)
	{
		LiveChatRoomManagerImpl.notifyQueryMembersResult(owner, sessionId, memberNum, str);
	}

	@Override
	public final void onUpdateRoomResult(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyUpdateRoomResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onControlRoleResult(int sessionId, int mmsType)
	{
		LiveChatRoomManagerImpl.notifyControlRoleResult(owner, sessionId, mmsType);
	}

	@Override
	public final void onControlStateResult(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyControlStateResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onUpdateSelfInfoResult(int sessionId, int mmsType)
	{
		LiveChatRoomManagerImpl.notifyUpdateSelfInfoResult(owner, sessionId, mmsType);
	}
}
