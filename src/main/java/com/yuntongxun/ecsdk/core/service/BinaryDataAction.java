package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and a byte array, and passes the same array to every listener's onBinaryData.
 */
final class BinaryDataAction implements VoipService.CallEventProducer {

    final String name;
    final byte[] bytes;
    final BroadcastDispatcher owner;

    BinaryDataAction(BroadcastDispatcher owner, String name, byte[] bytes) {
        this.owner = owner;
        this.name = name;
        this.bytes = bytes;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onBinaryData(name, bytes);
        return new byte[0];
    }
}
