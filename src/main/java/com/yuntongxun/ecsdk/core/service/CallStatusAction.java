/*
 * Captures one call-status event as a queued VoIP action. produce later replays the two stored
 * ints on the VoIPServiceCallback it is handed, in constructor order, and returns an empty byte
 * array because this event carries no payload.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards two ints to onCallStatus, keeping their order.
 */
final class CallStatusAction implements VoipService.CallEventProducer {
    final int callStatus;
    final int userValue;
    final BroadcastDispatcher owner;

    CallStatusAction(BroadcastDispatcher owner, int callStatus, int userValue) {
        this.owner = owner;
        this.callStatus = callStatus;
        this.userValue = userValue;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallStatus(this.callStatus, this.userValue);
        return new byte[0];
    }
}
