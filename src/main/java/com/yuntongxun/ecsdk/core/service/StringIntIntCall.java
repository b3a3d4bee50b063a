package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and two ints so they can be replayed later on a MeetingListener, in the same
 * order, via onReceiveCommand.
 */
final class StringIntIntCall
		implements ConferenceService3.Deliverable {
	StringIntIntCall(ConferenceCallbackStub ccs, String stringArg0, int intArg0,
			int intArg1) {
		mOwner = ccs;
		mStringParam0 = stringArg0;
		mIntParam0 = intArg0;
		mIntParam1 = intArg1;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onReceiveCommand(mStringParam0, mIntParam0, mIntParam1);
	}

	final ConferenceCallbackStub mOwner;
	final String mStringParam0;
	final int mIntParam0;
	final int mIntParam1;
}
