/*
 * Reports a kick-member result: run converts the code stored at construction and calls
 * onKickMembers on the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class KickMembersTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnKickMemberListener listener;
	final int resultCode;

	KickMembersTask(ConferenceNotifier owner,
			ECConferenceManager.OnKickMemberListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// A null listener fails here with NullPointerException.
		listener.onKickMembers(StringUtils.buildError(resultCode));
	}
}
