package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a text event; the constructor's first int is passed first, then the second.
 */
final class MeetingTextTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingTextTask(MeetingCallbackBroadcaster broadcaster, int i, int j, String s) {
		this.broadcaster = broadcaster;
		this.subtype = j;
		this.code = i;
		this.info = s;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingText(code, subtype, info);
	}
}
