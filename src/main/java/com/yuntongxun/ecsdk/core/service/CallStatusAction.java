package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards two ints to onIntIntCommand, keeping their order.
 */
final class CallStatusAction implements VoipService.CallEventProducer {
    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    CallStatusAction(BroadcastDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallStatus(this.firstInt, this.secondInt);
        return new byte[0];
    }
}
