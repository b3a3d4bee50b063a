/*
 * Holds one meeting alert from MeetingCallbackBroadcaster and replays it through onMeetingAlert on
 * each registered callback, in the order received: eventType as code, state as subtype and status
 * as info.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class MeetingAlertTask implements MeetingService.RemoteTask {
	final int code;
	final int subtype;
	final String info;
	final MeetingCallbackBroadcaster broadcaster;

	MeetingAlertTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, String info) {
		this.broadcaster = broadcaster;
		this.subtype = subtype;
		this.code = code;
		this.info = info;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMeetingAlert(code, subtype, info);
	}
}
