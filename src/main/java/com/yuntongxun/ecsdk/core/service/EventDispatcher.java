package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Receives chat SDK results and passes each one to every client registered on the current
 * ChatService.
 */
final class EventDispatcher extends ChatServiceCallback.SdkResultReceiver {
	
	/**
	 * Synchronized so broadcasts on the shared list never overlap.
	 */
	private synchronized void dispatch(ChatServiceImpl.Notifiable notifi) {
		final RemoteCallbackList<ChatServiceCallback> callbackList;
		if (ChatServiceImpl.instance == null) {
			callbackList = null;
		} else {
			callbackList = ChatServiceImpl.instance.callbacks;
		}
		// No chat service is running, so the notification is dropped.
		if (callbackList == null) {
			return;
		}
		
		int N = callbackList.beginBroadcast();
		try {
			int i = 0;
			for (i = 0; i < N; i++) {
				// A RuntimeException from one client is logged and a RemoteException is ignored
				// without a log; either way the loop goes on to the next client.
				try {
					notifi.invoke(callbackList.getBroadcastItem(i));
				} catch (RuntimeException e) {
					Logger2.e(ChatServiceImpl.TAG, "Caught RuntimeException in broadcast", e);
				} catch (RemoteException e) {

				}
			}
		} finally {
			// Must run even when the loop throws, or every later beginBroadcast fails.
			callbackList.finishBroadcast();
		}
	}
	
	@Override
	public final void onRecordingComplete(final int action) {
		
		dispatch(new RecordingCompleteNotify(this, action));
	}
	
	@Override
	public final void onRecordingAmplitude(final int key, final double val) {
		dispatch(new RecordingAmplitudeNotify(this, key, val));
	}

	@Override
	public final void onDownloadMessageComplete(final int action, final int val) {
		
		dispatch(new DownloadMessageCompleteNotify(this, action, val));
	}

	@Override
	public final void onProgressNotify(final int msgId, final int totalByte,
			final int progressByte) {
		
		// Logged before dispatch so progress still shows in the log when no client is registered.
		Logger2.d(ChatServiceImpl.TAG, "[notifyByteProgress] msgId :" + msgId + " , totalByte:" + totalByte + " ,progressByte:" + progressByte);
		dispatch(new ProgressNotify(this, msgId, totalByte, progressByte));
	}

	@Override
	public final void onSendMessageComplete(final int type, final int status,
			final String user) {
		dispatch(new SendMessageCompleteNotify(this, type, status, user));
	}

	@Override
	public final void onRecordingTimeOut(final int msgId, final long processKey) {
		dispatch(new RecordingTimeOutNotify(this, msgId, processKey));
	}

	@Override
	public final void onGetRedPacketToken(final int msgId, final String processKey) {
		dispatch(new GetRedPacketTokenNotify(this, msgId, processKey));
	}

	
	@Override
	public final void onMessageTransferComplete(final int conversationType,
			final boolean ret, int msgId, final int type, final String style) {
		// The style string is passed first to the notifier, ahead of the other values.
		dispatch(new MessageTransferCompleteNotify(this, style, conversationType, ret, msgId, type));
	}

	@Override
	public final void onMessageOperationComplete(final int state, final int msgType) {
		dispatch(new MessageOperationCompleteNotify(this, state, msgType));
	}

	@Override
	public final void onQueryMessageReadStatus(final int msgId, final int msfType,
			final String conversationId) {
		dispatch(new QueryMessageReadStatusNotify(this, msgId, msfType, conversationId));
	}

	@Override
	public final void onChangeVoice(final int msgId, final int msgType) {
		dispatch(new ChangeVoiceNotify(this, msgId, msgType));
	}

	@Override
	public final void onGetSessionsOfTop(final int accountType, final int status,
			final String conversationId) {
		dispatch(new GetSessionsOfTopNotify(this, accountType, status,
				conversationId));
	}

	@Override
	public final void onSetContactToTop(final int conId, final int callId) {
		dispatch(new SetContactToTopNotify(this, conId, callId));
	}

	@Override
	public final void onSetPushDisplay(final int a0, final int a1) {
		dispatch(new SetPushDisplayNotify(this, a0, a1));
	}
	
}
