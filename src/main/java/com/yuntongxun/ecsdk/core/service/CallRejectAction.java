/*
 * produce forwards the call id and reason to the callback and returns an empty array rather than
 * null. A RemoteException from the callback is not caught here.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a call id and an integer, and forwards them to each listener's onCallReject.
 */
final class CallRejectAction implements VoipService.CallEventProducer {

    final String callId;
    final int reason;
    final BroadcastDispatcher owner;

    CallRejectAction(BroadcastDispatcher owner, String callId, int reason) {
        this.owner = owner;
        this.callId = callId;
        this.reason = reason;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallReject(callId, reason);
        return new byte[0];
    }
}
