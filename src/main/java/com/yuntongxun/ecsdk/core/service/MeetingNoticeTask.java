package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a notice event; both ints keep their original order when passed on.
 */
final class MeetingNoticeTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingNoticeTask(MeetingCallbackBroadcaster broadcaster, int i, int j, String s) {
		this.broadcaster = broadcaster;
		this.subtype = j;
		this.code = i;
		this.info = s;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingNotice(code, subtype, info);
	}
}
