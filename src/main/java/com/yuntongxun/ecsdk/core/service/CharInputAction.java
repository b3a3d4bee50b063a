/*
 * Stores a call id and a single character from the VoIP side so the BroadcastDispatcher can replay
 * them later. produce forwards the pair to onCharInput on the given callback and returns an empty
 * byte array.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and a character, and forwards them unchanged to each listener's onCharInput.
 */
final class CharInputAction implements VoipService.CallEventProducer {

    final String callId;
    final char charValue;
    final BroadcastDispatcher owner;

    CharInputAction(BroadcastDispatcher owner, String callId, char charValue) {
        this.owner = owner;
        this.callId = callId;
        this.charValue = charValue;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCharInput(callId, charValue);
        return new byte[0];
    }
}
