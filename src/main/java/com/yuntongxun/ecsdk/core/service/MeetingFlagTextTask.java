package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a flag event with text; the flag goes before the string, as onMeetingFlagText takes it.
 */
final class MeetingFlagTextTask implements MeetingService.RemoteTask {
	final boolean flag1;
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingFlagTextTask(MeetingCallbackBroadcaster broadcaster, int i, int j, boolean flag, String s) {
		this.broadcaster = broadcaster;
		this.code = i;
		this.subtype = j;
		this.flag1 = flag;
		this.info = s;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingFlagText(code, subtype, flag1, info);
	}
}
