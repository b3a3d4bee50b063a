/*
 * Delivers a publish-video result code to its listener, converting it with StringUtils.buildError
 * only when run executes.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class PublishVideoTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnPublishVideoInConferenceListener listener;
	final int resultCode;

	PublishVideoTask(ConferenceNotifier owner,
			ECConferenceManager.OnPublishVideoInConferenceListener listener,
					 int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// The code reported is the one fixed at construction; later changes elsewhere do not
		// affect it.
		listener.onOnPublishVideoInConference(
				StringUtils.buildError(resultCode));
	}
}
