/*
 * produce hands the stored InnerCallBytes to the callback and returns an empty array rather than
 * null. A RemoteException from the callback is not caught here.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.InnerCallBytes;

/**
 * Queued VoIP event that hands an InnerCallBytes payload to onCallBytes.
 */
final class CallBytesAction implements VoipService.CallEventProducer {
    final InnerCallBytes payload;
    final BroadcastDispatcher owner;

    CallBytesAction(BroadcastDispatcher owner, InnerCallBytes payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallBytes(this.payload);
        return new byte[0];
    }
}
