/*
 * Keeps a serial number and a status code and, on invoke, passes both to onSetPushDisplay on the
 * given ChatServiceCallback; a RemoteException from it is thrown on to the caller.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints to onIntIntEvent, keeping their order.
 */
final class SetPushDisplayNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int statusCode;
    final EventDispatcher owner;

    SetPushDisplayNotify(EventDispatcher owner, int serialNum, int statusCode) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onSetPushDisplay(this.serialNum, this.statusCode);
    }
}
