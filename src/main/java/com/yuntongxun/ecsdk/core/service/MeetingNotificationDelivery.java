/*
 * Stores one meeting notification for its ConferenceCallbackStub owner as a
 * ShareMeetingService.Deliverable. The pair is final, so every deliver call sends the same data
 * and ret, in onMeetingNotification's order.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and an int so they can be replayed later on a MeetingListener via
 * onMeetingNotification.
 */
final class MeetingNotificationDelivery
		implements ShareMeetingService.Deliverable {
	MeetingNotificationDelivery(ConferenceCallbackStub owner, String data, int ret) {
		mOwner = owner;
		mData = data;
		mRet = ret;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onMeetingNotification(mData, mRet);
	}

	final ConferenceCallbackStub mOwner;
	final String mData;
	final int mRet;
}
