package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and a long so they can be replayed later on a MeetingListener via
 * onConferenceEvent.
 */
final class StringLongCall
		implements ConferenceService3.Deliverable {
	StringLongCall(ConferenceCallbackStub ccs, String stringArg0, long longArg0) {
		mOwner = ccs;
		mStringParam0 = stringArg0;
		mLongParam0 = longArg0;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onConferenceEvent(mStringParam0, mLongParam0);
	}

	final ConferenceCallbackStub mOwner;
	final String mStringParam0;
	final long mLongParam0;
}
