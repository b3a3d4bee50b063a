/*
 * Holds eventType, state and the notice string from MeetingCallbackBroadcaster as code, subtype
 * and info, then forwards them unchanged to onMeetingNotice on each registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingNoticeTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingNoticeTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, String info) {
		this.broadcaster = broadcaster;
		this.subtype = subtype;
		this.code = code;
		this.info = info;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingNotice(code, subtype, info);
	}
}
