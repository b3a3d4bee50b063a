/*
 * Reports a publish-voice result: the constructor captures the code and run passes its
 * StringUtils.buildError form to onPublishVoiceInConference.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class PublishVoiceTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnPublishVoiceInConferenceListener listener;
	final int resultCode;

	PublishVoiceTask(ConferenceNotifier owner,
					 ECConferenceManager.OnPublishVoiceInConferenceListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// run dereferences the listener unchecked, so it must be non-null.
		listener.onPublishVoiceInConference(
				StringUtils.buildError(resultCode));
	}
}
