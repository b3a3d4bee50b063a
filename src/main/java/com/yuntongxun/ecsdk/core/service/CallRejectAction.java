package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and an integer, and forwards them to each listener's onCallReject.
 */
final class CallRejectAction implements VoipService.CallEventProducer {

    final String name;
    final int value;
    final BroadcastDispatcher owner;

    CallRejectAction(BroadcastDispatcher owner, String name, int value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallReject(name, value);
        return new byte[0];
    }
}
