/*
 * Captures one top-sessions result in final fields so invoke can later forward serialNum,
 * statusCode and value unchanged to each ChatServiceCallback the dispatcher passes it.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints and a string to onNotifyIntIntString.
 */
final class GetSessionsOfTopNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int statusCode;
    final String value;
    final EventDispatcher owner;

    GetSessionsOfTopNotify(EventDispatcher owner, int serialNum, int statusCode, String value) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        // The call made is onGetSessionsOfTop, with the three values in constructor order; a
        // RemoteException propagates to the caller.
        callback.onGetSessionsOfTop(this.serialNum, this.statusCode, this.value);
    }
}
