/*
 * Delivers an already-built member list and a result code to the members listener; run wraps the
 * code with StringUtils.buildError.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.ArrayList;

final class GetMembersTask implements Runnable {

	final ConferenceNotifier owner;
	final ECConferenceManager.OnGetMembersListener listener;
	final int resultCode;
	final ArrayList members;

	GetMembersTask(ConferenceNotifier owner,
			ECConferenceManager.OnGetMembersListener listener, int resultCode,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
		this.members = list;
	}

	@Override
	public final void run() {
		// The list reference is shared, not copied, so edits made to it before run reach the
		// listener.
		listener.onGetMember(StringUtils.buildError(resultCode), members);
	}
}
