package com.yuntongxun.ecsdk.core;

/**
 * Binder callback stub that forwards every live chat room event to the owning manager through its
 * static accessors, passing arguments unchanged.
 */
final class ChatServiceForwarder  extends com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack.Stub
{

	/**
	 * The manager that receives every forwarded event; set once in the constructor.
	 */
	final LiveChatRoomManagerImpl owner;

	ChatServiceForwarder(LiveChatRoomManagerImpl liveChatRoomManagerImpl)
	{
		super();
		owner =liveChatRoomManagerImpl;
	}

	@Override
	public final void onJoinResult(int sessionId, int reason)
	{
		LiveChatRoomManagerImpl.notifySendMessageResult(owner, sessionId, reason);
	}

	@Override
	public final void onJoinResultMessage(int sessionId, int reason, String msg)
	{
		LiveChatRoomManagerImpl.notifyEnterRoomResult(owner, sessionId, reason, msg);
	}

	@Override
	public final void onRoomNotice(String notice)
	{
		LiveChatRoomManagerImpl.handleLiveMessage(owner, notice);
	}

	@Override
	public final void onLeaveResult(int sessionId, int status)
	{
		LiveChatRoomManagerImpl.notifyExitRoomResult(owner, sessionId, status);
	}

	@Override
	public final void onLeaveResultMessage(int sessionId, int status, String notice)
	{
		LiveChatRoomManagerImpl.notifyQueryRoomInfoResult(owner, sessionId, status, notice);
	}

	@Override
	public final void onKick(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyKickMemberResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onKickMessage(int sessionId, int memberNum, String str)
	{
		LiveChatRoomManagerImpl.notifyQueryMembersResult(owner, sessionId, memberNum, str);
	}

	@Override
	public final void onMute(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyUpdateRoomResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onUnmute(int sessionId, int mmsType)
	{
		LiveChatRoomManagerImpl.notifyControlRoleResult(owner, sessionId, mmsType);
	}

	@Override
	public final void onVideoStatus(int sessionId, int memberNum)
	{
		LiveChatRoomManagerImpl.notifyControlStateResult(owner, sessionId, memberNum);
	}

	@Override
	public final void onAudioStatus(int sessionId, int mmsType)
	{
		LiveChatRoomManagerImpl.notifyUpdateSelfInfoResult(owner, sessionId, mmsType);
	}
}
