/*
 * Passes a member list to its listener, parsing the raw data string with ConferenceJsonParser only
 * when run executes, together with the error built from the code.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetMembersParsedTask implements Runnable {

	final ConferenceNotifier owner;
	final ECConferenceManager.OnGetMembersListener listener;
	final int resultCode;
	final String data;

	GetMembersParsedTask(ConferenceNotifier owner,
			ECConferenceManager.OnGetMembersListener listener, int resultCode,
			String data) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final void run() {
		// Parsing happens on whichever thread runs the task, not the one that created it.
		listener.onGetMember(StringUtils.buildError(resultCode),
				ConferenceJsonParser.parseConferenceMemberList(data));
	}
}
