/*
 * Reports an invite-members result by converting the captured code with StringUtils.buildError and
 * calling onInviteMembers when run executes.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class InviteMembersTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnInviteMemberListener listener;
	final int resultCode;

	InviteMembersTask(ConferenceNotifier owner,
			ECConferenceManager.OnInviteMemberListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// The listener must be set; it is called without a null check.
		listener.onInviteMembers(StringUtils.buildError(resultCode));
	}
}
