/*
 * Built by a BroadcastDispatcher as a VoipService.CallEventProducer. The three final values let
 * produce repeat the identical event for every VoIPServiceCallback, in onNamedEvent's order.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name, an integer and a text, and forwards them to each listener's onNamedEvent.
 */
final class NamedEventAction implements VoipService.CallEventProducer {

    final String name;
    final int number;
    final String text;
    final BroadcastDispatcher owner;

    NamedEventAction(BroadcastDispatcher owner, String name, int number, String text) {
        this.owner = owner;
        this.name = name;
        this.number = number;
        this.text = text;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onNamedEvent(name, number, text);
        // The result is always a fresh empty array.
        return new byte[0];
    }
}
