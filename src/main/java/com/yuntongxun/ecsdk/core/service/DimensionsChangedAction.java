/*
 * Queues a dimensions-changed VoIP event as two ints. produce replays them, first value then
 * second, on the given VoIPServiceCallback's onDimensionsChanged and returns an empty byte array
 * as its payload.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards two ints, in order, to the client's onDimensionsChanged.
 */
final class DimensionsChangedAction implements VoipService.CallEventProducer {
    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    DimensionsChangedAction(BroadcastDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onDimensionsChanged(this.firstInt, this.secondInt);
        return new byte[0];
    }
}
