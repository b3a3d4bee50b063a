/*
 * Carries the four arguments of onMeetingFlagText, stored as code, subtype, flag and info, and
 * replays them in the same order to onMeetingFlagText on every registered callback during a
 * broadcast.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingFlagTextTask implements MeetingService.RemoteTask {
	final boolean flag;
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingFlagTextTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, boolean flag, String info) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.subtype = subtype;
		this.flag = flag;
		this.info = info;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingFlagText(code, subtype, flag, info);
	}
}
