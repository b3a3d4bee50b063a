package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Keeps the two state values; they are passed back in the order the constructor got them.
 */
final class MeetingStateTask implements MeetingService.RemoteTask {
	final int reason;
	final int code;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingStateTask(MeetingCallbackBroadcaster broadcaster, int i, int j) {
		this.broadcaster = broadcaster;
		this.code = i;
		this.reason = j;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingState(code, reason);
	}
}
