package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and an int so they can be replayed later on a MeetingListener via
 * onMeetingNotification.
 */
final class StringIntCall
		implements ConferenceService3.Deliverable {
	StringIntCall(ConferenceCallbackStub ccs, String stringArg0, int intArg0) {
		mOwner = ccs;
		mStringParam0 = stringArg0;
		mIntParam0 = intArg0;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onMeetingNotification(mStringParam0, mIntParam0);
	}

	final ConferenceCallbackStub mOwner;
	final String mStringParam0;
	final int mIntParam0;
}
