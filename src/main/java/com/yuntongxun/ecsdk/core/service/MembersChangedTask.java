/*
 * Carries type, version and the member list from onMembersChanged and replays them to each
 * callback; the raw List reference is stored as given, so every callback in one broadcast is
 * handed the same list reference.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import java.util.List;

final class MembersChangedTask implements MeetingService.RemoteTask {
	final List members;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	MembersChangedTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, List members) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.subtype = subtype;
		this.members = members;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onMembersChanged(code, subtype, members);
	}
}
