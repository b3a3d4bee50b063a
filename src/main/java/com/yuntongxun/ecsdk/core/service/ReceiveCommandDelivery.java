/*
 * Wraps a string and two ints from a conference event; deliver passes them to onReceiveCommand on
 * one MeetingListener, and can run again for each listener in turn because nothing is consumed.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and two ints so they can be replayed later on a MeetingListener, in the same
 * order, via onReceiveCommand.
 */
final class ReceiveCommandDelivery
		implements ShareMeetingService.Deliverable {
	ReceiveCommandDelivery(ConferenceCallbackStub owner, String data, int ret,
			int serial) {
		mOwner = owner;
		mData = data;
		mRet = ret;
		mSerial = serial;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onReceiveCommand(mData, mRet, mSerial);
	}

	final ConferenceCallbackStub mOwner;
	final String mData;
	final int mRet;
	final int mSerial;
}
