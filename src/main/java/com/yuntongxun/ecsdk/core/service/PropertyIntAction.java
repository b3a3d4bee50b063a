/*
 * Keeps a call id and a state value for a VoIP event and, when produce runs, forwards both to
 * onPropertyInt on the given callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and an int to onPropertyInt.
 */
final class PropertyIntAction implements VoipService.CallEventProducer {
    final String callId;
    final int state;
    final BroadcastDispatcher owner;

    PropertyIntAction(BroadcastDispatcher owner, String callId, int state) {
        this.owner = owner;
        this.callId = callId;
        this.state = state;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPropertyInt(this.callId, this.state);
        // Produces no bytes: the returned array is always empty.
        return new byte[0];
    }
}
