/*
 * Wraps one red-packet-token result so the chat dispatch can run invoke later against any
 * ChatServiceCallback, passing serialNum and value exactly as they were when this object was
 * built.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards an int and a string to onGetRedPacketToken.
 */
final class GetRedPacketTokenNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final String value;
    final EventDispatcher owner;

    GetRedPacketTokenNotify(EventDispatcher owner, int serialNum, String value) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        // A RemoteException from the callback is not handled here; it goes to the code driving the
        // dispatch.
        callback.onGetRedPacketToken(this.serialNum, this.value);
    }
}
