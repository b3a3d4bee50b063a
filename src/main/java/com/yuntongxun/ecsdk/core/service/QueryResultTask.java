/*
 * Holds eventType, status and the QueryResult from onQueryResult as code, subtype and result, and
 * replays them in that order to onQueryResult on every callback during a broadcast.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

final class QueryResultTask implements MeetingService.RemoteTask {
	final QueryResult result;
	final int code;
	final int subtype;
	final MeetingCallbackBroadcaster broadcaster;

	QueryResultTask(MeetingCallbackBroadcaster broadcaster, int code, int subtype, QueryResult result) {
		this.broadcaster = broadcaster;
		this.code = code;
		this.subtype = subtype;
		this.result = result;
	}

	@Override
	public final void invoke(MeetingServiceCallback cb) throws RemoteException {
		cb.onQueryResult(code, subtype, result);
	}
}
