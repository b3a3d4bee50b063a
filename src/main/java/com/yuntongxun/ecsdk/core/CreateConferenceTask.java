/*
 * Hands the outcome of creating a conference to its listener, pairing the error built from the
 * result code with the conference info captured at construction.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class CreateConferenceTask implements Runnable {

	final ConferenceNotifier owner;
	final ECConferenceManager.OnCreateConferenceListener listener;
	final int resultCode;
	final ECConferenceInfo conferenceInfo;

	CreateConferenceTask(ConferenceNotifier owner,
						 ECConferenceManager.OnCreateConferenceListener listener, int resultCode,
						 ECConferenceInfo info) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
		this.conferenceInfo = info;
	}

	@Override
	public final void run() {
		// The same info reference is passed on, not a copy.
		listener.onCreateConference(StringUtils.buildError(resultCode), conferenceInfo);
	}
}
