/*
 * Carries meetingType, status and the boolean from MeetingCallbackBroadcaster.onMeetingFlag as
 * code, subtype and flag, and passes them back in that order to onMeetingFlag on each callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingFlagTask implements MeetingService.RemoteTask {
	final boolean flag;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingFlagTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, boolean flag) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.subtype = subtype;
		this.flag = flag;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingFlag(code, subtype, flag);
	}
}
