package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and two ints, in order, to onStringIntInt.
 */
final class PropertyPairAction implements VoipService.CallEventProducer {
    final String text;
    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    PropertyPairAction(BroadcastDispatcher owner, String text, int firstInt, int secondInt) {
        this.owner = owner;
        this.text = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPropertyPair(this.text, this.firstInt, this.secondInt);
        return new byte[0];
    }
}
