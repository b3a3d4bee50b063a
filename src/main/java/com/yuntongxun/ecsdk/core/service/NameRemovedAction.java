/*
 * Built by a BroadcastDispatcher as a VoipService.CallEventProducer, so the same removal can be
 * produced for each VoIPServiceCallback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries one call id, and forwards it unchanged to every listener's onNameRemoved.
 */
final class NameRemovedAction implements VoipService.CallEventProducer {

    final String callId;
    final BroadcastDispatcher owner;

    NameRemovedAction(BroadcastDispatcher owner, String callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onNameRemoved(callId);
        // Always returns a new empty array.
        return new byte[0];
    }
}
