package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds two ints so they can be replayed later on a ChatServiceCallback, unlike the
 * MeetingListener calls.
 */
final class SetContactToTopNotify
		implements ChatServiceImpl.Notifiable {
	SetContactToTopNotify(EventDispatcher cal, int intArg0, int intArg1) {
		mOwner = cal;
		mIntParam0 = intArg0;
		mIntParam1 = intArg1;
	}

	@Override
	public final void invoke(ChatServiceCallback listener) throws RemoteException {
		listener.onSetContactToTop(mIntParam0, mIntParam1);
	}

	final EventDispatcher mOwner;
	final int mIntParam0;
	final int mIntParam1;
}
