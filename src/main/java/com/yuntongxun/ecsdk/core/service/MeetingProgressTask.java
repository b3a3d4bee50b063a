/*
 * Holds meetingType, status and callId as code, subtype and info, and forwards them in that order
 * to onMeetingProgress on every callback the broadcaster iterates over.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingProgressTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingProgressTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, String info) {
		this.broadcaster = broadcaster;
		this.subtype = subtype;
		this.code = code;
		this.info = info;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingProgress(code, subtype, info);
	}
}
