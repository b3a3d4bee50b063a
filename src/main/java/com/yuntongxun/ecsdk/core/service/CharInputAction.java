package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and a character, and forwards them unchanged to each listener's onCharInput.
 */
final class CharInputAction implements VoipService.CallEventProducer {

    final String value;
    final char charValue;
    final BroadcastDispatcher owner;

    CharInputAction(BroadcastDispatcher owner, String value, char charValue) {
        this.owner = owner;
        this.value = value;
        this.charValue = charValue;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCharInput(value, charValue);
        return new byte[0];
    }
}
