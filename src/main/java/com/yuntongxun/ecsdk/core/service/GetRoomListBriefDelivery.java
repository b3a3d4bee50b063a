package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds the arguments of one conference event so they can be replayed later on a MeetingListener
 * via onGetRoomListBrief.
 */
final class GetRoomListBriefDelivery
		implements ConferenceService3.Deliverable {
	GetRoomListBriefDelivery(ConferenceCallbackStub ccs, int intArg0, int intArg1,
			String stringArg0) {
		mOwner = ccs;
		mIntParam0 = intArg0;
		mIntParam1 = intArg1;
		mStringParam0 = stringArg0;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onGetRoomListBrief(mIntParam0, mIntParam1, mStringParam0);
	}

	final ConferenceCallbackStub mOwner;
	final int mIntParam0;
	final int mIntParam1;
	final String mStringParam0;
}
