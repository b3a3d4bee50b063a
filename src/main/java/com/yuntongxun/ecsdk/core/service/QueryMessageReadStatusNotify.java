/*
 * Stores a serial number, a status code and a string when the event is queued; invoke passes them
 * in that order to onQueryMessageReadStatus on the callback it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued event for the chat callback that carries two ints and a string and forwards them
 * unchanged to onCallIntIntString.
 */
final class QueryMessageReadStatusNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int statusCode;
    final String value;
    final EventDispatcher owner;

    QueryMessageReadStatusNotify(EventDispatcher owner, int serialNum, int statusCode, String value) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        // Any RemoteException from the callback is thrown on to the caller of invoke.
        callback.onQueryMessageReadStatus(serialNum, statusCode, value);
    }
}
