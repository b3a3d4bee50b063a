/*
 * Serves as the MeetingServiceCallback that MeetingService hands to its meeting controller, and
 * relays each event to every client callback registered on the current MeetingService. Each
 * override packs its arguments, in their original order, into a matching task object. broadcast
 * then runs that task against MeetingService.instance.callbacks as read at call time. The only
 * shared state is that static instance and its list, and while instance is null every event is
 * dropped.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

final class MeetingCallbackBroadcaster extends MeetingServiceCallback.Stub {

	/**
	 * Synchronized because a RemoteCallbackList permits only one open broadcast, so events from
	 * different threads are delivered one after another.
	 */
	private final synchronized void broadcast(MeetingService.RemoteTask task) {
		final RemoteCallbackList<MeetingServiceCallback> callbackList;
		if (MeetingService.instance == null) {
			callbackList = null;
		} else {
			callbackList = MeetingService.instance.callbacks;
		}
		if (callbackList == null) {
			return;
		}
		// N is the number of callbacks in the snapshot taken by beginBroadcast; with none
		// registered the loop is skipped, but finishBroadcast still runs.
		int N = callbackList.beginBroadcast();
		try {
			int i = 0;
			for (i = 0; i < N; i++) {
				// Failures are caught per callback, so a client that throws or whose process has
				// died does not block the others; both kinds are logged with their stack trace.
				try {
					task.invoke(callbackList.getBroadcastItem(i));
				} catch (RuntimeException e) {
					Logger2.printErrStackTrace(MeetingService.TAG, e, "Caught RuntimeException in broadcast", e);
				} catch (RemoteException e) {
					Logger2.printErrStackTrace(MeetingService.TAG, e, "Caught RuntimeException in broadcast", e);
				}
			}
		} finally {
			callbackList.finishBroadcast();
		}
	}

	@Override
	public final void onMeetingEvent(int event) {
		broadcast(new MeetingEventTask(this, event));
	}
	
	@Override
	public final void onMeetingState(int active, int enable) {
		broadcast(new MeetingStateTask(this, active, enable));
	}

	@Override
	public final void onQueryResult(int eventType, int status,
			QueryResult result) {
		broadcast(new QueryResultTask(this, eventType, status, result));
	}

	@Override
	public final void onMeetingText(int eventType, int status, String result) {
		broadcast(new MeetingTextTask(this, eventType, status, result));
	}

	@Override
	public final void onMembersChanged(int type, int version, List<ECMeeting> members) {
		broadcast(new MembersChangedTask(this, type, version, members));
	}

	@Override
	public final void onMeetingFlag(int meetingType, int status, boolean user) {
		broadcast(new MeetingFlagTask(this, meetingType, status, user));
	}

	@Override
	public final void onMeetingFlagText(int meetingType, int status, boolean user,
			String caller) {
		broadcast(new MeetingFlagTextTask(this, meetingType, status, user, caller));
	}

	@Override
	public final void onMeetingInvite(int implyType, boolean isRingRing,
			String caller, String callee) {
		broadcast(new MeetingInviteTask(this, implyType, isRingRing, caller, callee));
	}

	@Override
	public final void onMeetingSwitch(boolean enable, int eventType, int state) {
		broadcast(new MeetingSwitchTask(this, enable, eventType, state));
	}

	@Override
	public final void onQueryMembers(int success, int type, QueryResult result) {
		broadcast(new QueryMembersTask(this, success, type, result));
	}

	@Override
	public final void onMeetingNotice(int eventType, int state, String notice) {
		broadcast(new MeetingNoticeTask(this, eventType, state, notice));
	}

	@Override
	public final void onMeetingProgress(int meetingType, int status,
			String callId) {
		broadcast(new MeetingProgressTask(this, meetingType, status, callId));
	}

	@Override
	public final void onMeetingAlert(int eventType, int state, String status) {
		broadcast(new MeetingAlertTask(this, eventType, state, status));
	}
	
}
