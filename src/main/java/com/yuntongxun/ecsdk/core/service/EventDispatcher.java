/*
 * Receives chat SDK result events through the ChatServiceCallback.SdkResultReceiver overrides and
 * relays each one to every callback registered on ChatServiceImpl.instance. Each override wraps
 * its arguments in a Notify object and passes it to dispatch, which reads the callback list at
 * call time and invokes the object on each entry. No state is held here, and events that arrive
 * while ChatServiceImpl.instance is null are dropped.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;

final class EventDispatcher extends ChatServiceCallback.SdkResultReceiver {
	
	/**
	 * Synchronized because a RemoteCallbackList allows only one beginBroadcast/finishBroadcast
	 * pair at a time; if two threads delivered events at once, their broadcasts would overlap and
	 * beginBroadcast would throw.
	 */
	private synchronized void dispatch(ChatServiceImpl.Notifiable notifi) {
		final RemoteCallbackList<ChatServiceCallback> callbackList;
		if (ChatServiceImpl.instance == null) {
			callbackList = null;
		} else {
			callbackList = ChatServiceImpl.instance.callbacks;
		}
		if (callbackList == null) {
			return;
		}
		
		// beginBroadcast takes a snapshot of the registered callbacks and returns how many there
		// are, so N is 0 when nothing is registered and the loop body never runs.
		int N = callbackList.beginBroadcast();
		try {
			int i = 0;
			for (i = 0; i < N; i++) {
				// Each callback is invoked in its own try, so one failing client does not stop
				// delivery to the rest; a RuntimeException is logged and a RemoteException is
				// dropped without logging.
				try {
					notifi.invoke(callbackList.getBroadcastItem(i));
				} catch (RuntimeException e) {
					Logger2.e(ChatServiceImpl.TAG, "Caught RuntimeException in broadcast", e);
				} catch (RemoteException e) {

				}
			}
		} finally {
			// Runs even if a notifier throws something not caught above; otherwise the list would
			// stay in broadcast state and the next beginBroadcast would fail.
			callbackList.finishBroadcast();
		}
	}
	
	@Override
	public final void onRecordingComplete(final int serialNum) {
		
		dispatch(new RecordingCompleteNotify(this, serialNum));
	}
	
	@Override
	public final void onRecordingAmplitude(final int serialNum, final double amplitude) {
		dispatch(new RecordingAmplitudeNotify(this, serialNum, amplitude));
	}

	@Override
	public final void onDownloadMessageComplete(final int serialNum, final int statusCode) {
		
		dispatch(new DownloadMessageCompleteNotify(this, serialNum, statusCode));
	}

	@Override
	public final void onProgressNotify(final int msgId, final int totalByte,
			final int progressByte) {
		
		Logger2.d(ChatServiceImpl.TAG, "[notifyByteProgress] msgId :" + msgId + " , totalByte:" + totalByte + " ,progressByte:" + progressByte);
		dispatch(new ProgressNotify(this, msgId, totalByte, progressByte));
	}

	@Override
	public final void onSendMessageComplete(final int serialNum, final int statusCode,
			final String value) {
		dispatch(new SendMessageCompleteNotify(this, serialNum, statusCode, value));
	}

	@Override
	public final void onRecordingTimeOut(final int serialNum, final long duration) {
		dispatch(new RecordingTimeOutNotify(this, serialNum, duration));
	}

	@Override
	public final void onGetRedPacketToken(final int serialNum, final String value) {
		dispatch(new GetRedPacketTokenNotify(this, serialNum, value));
	}

	
	@Override
	public final void onMessageTransferComplete(final int serialNum,
			final boolean isSend, int type, final int error, final String value) {
		// The value string is passed first to the notifier, ahead of the other values.
		dispatch(new MessageTransferCompleteNotify(this, value, serialNum, isSend, type, error));
	}

	@Override
	public final void onMessageOperationComplete(final int serialNum, final int statusCode) {
		dispatch(new MessageOperationCompleteNotify(this, serialNum, statusCode));
	}

	@Override
	public final void onQueryMessageReadStatus(final int serialNum, final int statusCode,
			final String contacts) {
		dispatch(new QueryMessageReadStatusNotify(this, serialNum, statusCode, contacts));
	}

	@Override
	public final void onChangeVoice(final int serialNum, final int statusCode) {
		dispatch(new ChangeVoiceNotify(this, serialNum, statusCode));
	}

	@Override
	public final void onGetSessionsOfTop(final int serialNum, final int statusCode,
			final String value) {
		dispatch(new GetSessionsOfTopNotify(this, serialNum, statusCode,
				value));
	}

	@Override
	public final void onSetContactToTop(final int serialNum, final int statusCode) {
		dispatch(new SetContactToTopNotify(this, serialNum, statusCode));
	}

	@Override
	public final void onSetPushDisplay(final int serialNum, final int statusCode) {
		dispatch(new SetPushDisplayNotify(this, serialNum, statusCode));
	}
	
}
