package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and an int to onStringInt.
 */
final class PropertyIntAction implements VoipService.CallEventProducer {
    final String text;
    final int number;
    final BroadcastDispatcher owner;

    PropertyIntAction(BroadcastDispatcher owner, String text, int number) {
        this.owner = owner;
        this.text = text;
        this.number = number;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPropertyInt(this.text, this.number);
        return new byte[0];
    }
}
