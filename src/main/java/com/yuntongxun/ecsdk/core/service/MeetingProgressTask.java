package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a progress event; the string is the last argument passed on.
 */
final class MeetingProgressTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingProgressTask(MeetingCallbackBroadcaster broadcaster, int i, int j, String s) {
		this.broadcaster = broadcaster;
		this.subtype = j;
		this.code = i;
		this.info = s;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingProgress(code, subtype, info);
	}
}
