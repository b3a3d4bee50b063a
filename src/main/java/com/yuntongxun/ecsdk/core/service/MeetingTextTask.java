/*
 * Holds eventType, status and the result text from onMeetingText as code, subtype and info, and
 * forwards them unchanged to onMeetingText on every registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingTextTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingTextTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, String info) {
		this.broadcaster = broadcaster;
		this.subtype = subtype;
		this.code = code;
		this.info = info;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingText(code, subtype, info);
	}
}
