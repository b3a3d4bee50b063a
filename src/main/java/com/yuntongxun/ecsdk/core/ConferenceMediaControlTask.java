/*
 * Delivers a media-control result to its listener: the code fixed at construction goes through
 * StringUtils.buildError when run executes.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ConferenceMediaControlTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnConferenceMediaControlListener listener;
	final int resultCode;

	ConferenceMediaControlTask(ConferenceNotifier owner,
							   ECConferenceManager.OnConferenceMediaControlListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// A null listener throws NullPointerException here, since nothing checks it.
		listener.onConferenceMediaControl(StringUtils.buildError(resultCode));
	}
}
