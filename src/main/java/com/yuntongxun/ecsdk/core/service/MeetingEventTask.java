/*
 * Wraps a single meeting event code from MeetingCallbackBroadcaster and delivers it unchanged
 * through onMeetingEvent to each registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingEventTask implements MeetingService.RemoteTask {
	final int code;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingEventTask(MeetingCallbackBroadcaster broadcaster, int code) {
		this.broadcaster = broadcaster;
		this.code = code;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingEvent(code);
	}
}
