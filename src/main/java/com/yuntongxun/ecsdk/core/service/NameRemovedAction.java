package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries one name, and forwards it unchanged to every listener's onNameRemoved.
 */
final class NameRemovedAction implements VoipService.CallEventProducer {

    final String name;
    final BroadcastDispatcher owner;

    NameRemovedAction(BroadcastDispatcher owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onNameRemoved(name);
        return new byte[0];
    }
}
