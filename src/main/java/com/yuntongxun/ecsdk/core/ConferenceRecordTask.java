/*
 * Reports a recording result: run wraps the code captured by the constructor with
 * StringUtils.buildError and calls onConferenceRecord once.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ConferenceRecordTask implements Runnable{

	final ConferenceNotifier owner;
	final ECConferenceManager.OnConferenceRecordListener listener;
	final int resultCode;

	ConferenceRecordTask(ConferenceNotifier owner,
							   ECConferenceManager.OnConferenceRecordListener listener, int resultCode) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// Because the fields are final, the reported code is the one given at construction.
		listener.onConferenceRecord(StringUtils.buildError(resultCode));
	}
}
