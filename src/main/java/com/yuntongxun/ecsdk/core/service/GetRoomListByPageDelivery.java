/*
 * Keeps serial, ret and data from construction in final fields and replays them on each
 * MeetingListener passed to deliver, so every listener sees the same room-list-by-page arguments.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds the arguments of one conference event so they can be replayed later on a MeetingListener
 * via onGetRoomListByPage.
 */
final class GetRoomListByPageDelivery
		implements ShareMeetingService.Deliverable {
	GetRoomListByPageDelivery(ConferenceCallbackStub owner, int serial, int ret,
			String data) {
		mOwner = owner;
		mSerial = serial;
		mRet = ret;
		mData = data;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		// The captured values go through untouched; a RemoteException from the listener propagates
		// to the caller.
		listener.onGetRoomListByPage(mSerial, mRet, mData);
	}

	final ConferenceCallbackStub mOwner;
	final int mSerial;
	final int mRet;
	final String mData;
}
