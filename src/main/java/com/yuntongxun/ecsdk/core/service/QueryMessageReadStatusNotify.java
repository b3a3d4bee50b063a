package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued event for the chat callback that carries two ints and a string and forwards them
 * unchanged to onCallIntIntString.
 */
final class QueryMessageReadStatusNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final String text;
    final EventDispatcher owner;

    QueryMessageReadStatusNotify(EventDispatcher owner, int firstInt, int secondInt, String text) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.text = text;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onQueryMessageReadStatus(firstInt, secondInt, text);
    }
}
