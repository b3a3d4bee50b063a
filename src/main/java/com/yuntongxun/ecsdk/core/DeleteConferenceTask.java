/*
 * Reports a delete-conference result: the constructor stores the code and run turns it into the
 * listener's error argument via StringUtils.buildError.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class DeleteConferenceTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnDeleteConferenceListener listener;
	final int resultCode;

	DeleteConferenceTask(ConferenceNotifier owner,
						 ECConferenceManager.OnDeleteConferenceListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// The listener must be non-null; run calls it unchecked.
		listener.onDeleteConference(
				StringUtils.buildError(resultCode));
	}
}
