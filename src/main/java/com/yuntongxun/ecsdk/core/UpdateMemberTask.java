/*
 * Reports an update-member result code: run builds the error with StringUtils.buildError and calls
 * onUpdateMember, the same callback UpdateMemberErrorTask feeds directly.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class UpdateMemberTask implements Runnable {

	final ConferenceNotifier owner;
	final ECConferenceManager.OnUpdateMemberListener listener;
	final int resultCode;

	UpdateMemberTask(ConferenceNotifier owner,
			ECConferenceManager.OnUpdateMemberListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// A null listener throws here.
		listener.onUpdateMember(StringUtils.buildError(resultCode));
	}
}
