package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds one string so it can be replayed later on a MeetingListener via onReceiveSpeakingMember.
 */
final class StringCall
		implements ConferenceService3.Deliverable {
	StringCall(ConferenceCallbackStub ccs, String stringArg0) {
		mOwner = ccs;
		mStringParam0 = stringArg0;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onReceiveSpeakingMember(mStringParam0);
	}

	final ConferenceCallbackStub mOwner;
	final String mStringParam0;
}
