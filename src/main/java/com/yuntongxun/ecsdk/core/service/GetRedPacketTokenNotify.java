package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards an int and a string to onIntString.
 */
final class GetRedPacketTokenNotify implements ChatServiceImpl.Notifiable {
    final int number;
    final String text;
    final EventDispatcher owner;

    GetRedPacketTokenNotify(EventDispatcher owner, int number, String text) {
        this.owner = owner;
        this.number = number;
        this.text = text;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onGetRedPacketToken(this.number, this.text);
    }
}
