/*
 * Captures a call id, a call type and an event type, and on produce hands them to onPropertyPair
 * on the callback it receives. The fields are final, so one instance can be run for several
 * listeners with the same values.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and two ints, in order, to onPropertyPair.
 */
final class PropertyPairAction implements VoipService.CallEventProducer {
    final String callId;
    final int callType;
    final int eventType;
    final BroadcastDispatcher owner;

    PropertyPairAction(BroadcastDispatcher owner, String callId, int callType, int eventType) {
        this.owner = owner;
        this.callId = callId;
        this.callType = callType;
        this.eventType = eventType;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPropertyPair(this.callId, this.callType, this.eventType);
        return new byte[0];
    }
}
