/*
 * Holds a serial number and a status code and, when invoke runs, forwards both to
 * onSetContactToTop. Nothing is cleared, so the same object can be invoked for each listener.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds two ints so they can be replayed later on a ChatServiceCallback, unlike the
 * MeetingListener calls.
 */
final class SetContactToTopNotify
		implements ChatServiceImpl.Notifiable {
	SetContactToTopNotify(EventDispatcher owner, int serialNum, int statusCode) {
		mOwner = owner;
		mSerialNum = serialNum;
		mStatusCode = statusCode;
	}

	@Override
	public final void invoke(ChatServiceCallback listener) throws RemoteException {
		listener.onSetContactToTop(mSerialNum, mStatusCode);
	}

	final EventDispatcher mOwner;
	final int mSerialNum;
	final int mStatusCode;
}
