/*
 * Reports an update-member failure with a ready ECError instead of a code, feeding the same
 * onUpdateMember callback that UpdateMemberTask feeds from an int code.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class UpdateMemberErrorTask implements Runnable {

	final ConferenceManagerImpl owner;
	final ECConferenceManager.OnUpdateMemberListener listener;
	final ECError error;

	UpdateMemberErrorTask(ConferenceManagerImpl owner,
						  ECConferenceManager.OnUpdateMemberListener listener, ECError clientError) {
		this.owner = owner;
		this.listener = listener;
		this.error = clientError;
	}

	@Override
	public final void run() {
		listener.onUpdateMember(error);
	}
}
