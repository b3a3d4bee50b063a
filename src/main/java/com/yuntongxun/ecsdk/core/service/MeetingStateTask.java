/*
 * Stores active and enable from onMeetingState as code and reason, and passes them back in that
 * same order to onMeetingState on each registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingStateTask implements MeetingService.RemoteTask {
	final int reason;
	final int code;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingStateTask(MeetingCallbackBroadcaster broadcaster, int code, int reason) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.reason = reason;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingState(code, reason);
	}
}
