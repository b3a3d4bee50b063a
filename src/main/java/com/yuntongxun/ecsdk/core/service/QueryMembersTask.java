/*
 * Holds the success code, type and QueryResult from onQueryMembers as code, subtype and result,
 * and passes the same QueryResult reference to onQueryMembers on each registered callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

final class QueryMembersTask implements MeetingService.RemoteTask {
	final QueryResult result;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	QueryMembersTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, QueryResult result) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.subtype = subtype;
		this.result = result;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onQueryMembers(code, subtype, result);
	}
}
