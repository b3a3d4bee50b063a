/*
 * Carries one cancel-publish-video result to its listener: the constructor captures owner,
 * listener and code, and run converts the code with StringUtils.buildError and invokes the
 * callback once.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class CancelPublishVideoTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnCancelPublishVideoInConferenceListener listener;
	final int resultCode;

	CancelPublishVideoTask(ConferenceNotifier owner,
			ECConferenceManager.OnCancelPublishVideoInConferenceListener listener,
						   int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		listener.onCancelPublishVideoInConference(
				StringUtils.buildError(resultCode));
	}
}
