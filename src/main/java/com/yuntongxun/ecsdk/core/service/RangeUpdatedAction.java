/*
 * Keeps two ints from a VoIP event and, on produce, calls onRangeUpdated with them on the callback
 * given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries two integers, and forwards them in their original order to each listener's
 * onRangeUpdated.
 */
final class RangeUpdatedAction implements VoipService.CallEventProducer {

    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    RangeUpdatedAction(BroadcastDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onRangeUpdated(firstInt, secondInt);
        // The return value never carries data; a new empty array is built on each call.
        return new byte[0];
    }
}
