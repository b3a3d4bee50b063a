/*
 * Wraps one notify-data event from its ConferenceCallbackStub owner as a
 * ShareMeetingService.Deliverable. The fields are final, so deliver can replay the same five
 * values on each listener in turn.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds five mixed arguments so they can be replayed later on a MeetingListener; the argument
 * order must match onNotifyData.
 */
final class NotifyDataDelivery
		implements ShareMeetingService.Deliverable {
	NotifyDataDelivery(ConferenceCallbackStub owner, int serial,
			String confId, int ret, String data, int router) {
		mOwner = owner;
		mSerial = serial;
		mConfId = confId;
		mRet = ret;
		mData = data;
		mRouter = router;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		// confId sits between serial and ret, so the two ints are not adjacent, and router comes
		// last.
		listener
				.onNotifyData(mSerial, mConfId, mRet, mData, mRouter);
	}

	final ConferenceCallbackStub mOwner;
	final int mSerial;
	final String mConfId;
	final int mRet;
	final String mData;
	final int mRouter;
}
