package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

/**
 * Holds a member query result; every client gets the same result object.
 */
final class QueryMembersTask implements MeetingService.RemoteTask {
	final QueryResult result;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	QueryMembersTask(MeetingCallbackBroadcaster broadcaster, int i, int j, QueryResult queryresult) {
		this.broadcaster = broadcaster;
		this.code = i;
		this.subtype = j;
		this.result = queryresult;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onQueryMembers(code, subtype, result);
	}
}
