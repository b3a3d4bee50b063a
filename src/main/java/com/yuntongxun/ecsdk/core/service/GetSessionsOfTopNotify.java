package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints and a string to onNotifyIntIntString.
 */
final class GetSessionsOfTopNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final String text;
    final EventDispatcher owner;

    GetSessionsOfTopNotify(EventDispatcher owner, int firstInt, int secondInt, String text) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.text = text;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onGetSessionsOfTop(this.firstInt, this.secondInt, this.text);
    }
}
