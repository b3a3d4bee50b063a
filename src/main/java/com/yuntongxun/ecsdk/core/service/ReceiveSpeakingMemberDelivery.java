/*
 * Keeps one string from a conference event and forwards it to onReceiveSpeakingMember each time
 * deliver runs; a RemoteException from the listener propagates to the caller.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds one string so it can be replayed later on a MeetingListener via onReceiveSpeakingMember.
 */
final class ReceiveSpeakingMemberDelivery
		implements ShareMeetingService.Deliverable {
	ReceiveSpeakingMemberDelivery(ConferenceCallbackStub owner, String data) {
		mOwner = owner;
		mData = data;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onReceiveSpeakingMember(mData);
	}

	final ConferenceCallbackStub mOwner;
	final String mData;
}
