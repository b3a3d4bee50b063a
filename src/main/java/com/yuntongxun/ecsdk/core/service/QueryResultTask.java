package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

/**
 * Holds one query result; the same result object goes to every client.
 */
final class QueryResultTask implements MeetingService.RemoteTask {
	final QueryResult result;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	QueryResultTask(MeetingCallbackBroadcaster broadcaster, int i, int j, QueryResult queryresult) {
		this.broadcaster = broadcaster;
		this.code = i;
		this.subtype = j;
		this.result = queryresult;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onQueryResult(code, subtype, result);
	}
}
