/*
 * Carries only its owner; each produce call triggers onReset on the given callback and returns an
 * empty array rather than null.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds no event data, and calls onReset on each listener.
 */
final class ResetAction implements VoipService.CallEventProducer {

    final BroadcastDispatcher owner;

    ResetAction(BroadcastDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onReset();
        return new byte[0];
    }
}
