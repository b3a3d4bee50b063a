package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints to onIntIntEvent, keeping their order.
 */
final class SetPushDisplayNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final EventDispatcher owner;

    SetPushDisplayNotify(EventDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onSetPushDisplay(this.firstInt, this.secondInt);
    }
}
