/*
 * Captures a call id and two ints when a pause event is queued, then replays them on a
 * VoIPServiceCallback each time produce runs for a listener. The owner dispatcher is stored but
 * never read here.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and two ints to onPauseCall, keeping their
 * order.
 */
final class PauseCallAction implements VoipService.CallEventProducer {
    final String callId;
    final int type;
    final int enable;
    final BroadcastDispatcher owner;

    PauseCallAction(BroadcastDispatcher owner, String callId, int type, int enable) {
        this.owner = owner;
        this.callId = callId;
        this.type = type;
        this.enable = enable;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPauseCall(this.callId, this.type, this.enable);
        // The array is always empty, so a caller reading the result gets no bytes for this event.
        return new byte[0];
    }
}
