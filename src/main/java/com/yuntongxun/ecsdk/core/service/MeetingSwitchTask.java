/*
 * Holds the enable flag, eventType and state from onMeetingSwitch as flag, code and subtype, and
 * replays them in that order to onMeetingSwitch on each registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingSwitchTask implements MeetingService.RemoteTask {
	final boolean flag;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingSwitchTask(MeetingCallbackBroadcaster broadcaster, boolean flag, int code, int subtype) {
		this.broadcaster = broadcaster;
		this.flag = flag;
		this.code = code;
		this.subtype = subtype;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingSwitch(flag, code, subtype);
	}
}
