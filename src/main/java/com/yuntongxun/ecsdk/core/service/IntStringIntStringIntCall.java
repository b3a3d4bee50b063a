package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds five mixed arguments so they can be replayed later on a MeetingListener; the argument
 * order must match onNotifyData.
 */
final class IntStringIntStringIntCall
		implements ConferenceService3.Deliverable {
	IntStringIntStringIntCall(ConferenceCallbackStub ccs, int intArg0,
			String stringArg0, int intArg1, String stringArg1, int intArg2) {
		mOwner = ccs;
		mIntParam0 = intArg0;
		mStringParam0 = stringArg0;
		mIntParam1 = intArg1;
		mStringParam1 = stringArg1;
		mIntParam2 = intArg2;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener
				.onNotifyData(mIntParam0, mStringParam0, mIntParam1, mStringParam1, mIntParam2);
	}

	final ConferenceCallbackStub mOwner;
	final int mIntParam0;
	final String mStringParam0;
	final int mIntParam1;
	final String mStringParam1;
	final int mIntParam2;
}
