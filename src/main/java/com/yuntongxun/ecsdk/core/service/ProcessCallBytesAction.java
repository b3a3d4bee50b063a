/*
 * Stores the encode flag and the InnerCallBytes payload when the event is queued, and hands both
 * to onProcessCallBytes when produce runs for a callback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.InnerCallBytes;

/**
 * Queued VoIP event that passes an encode flag and an InnerCallBytes payload to the client callback.
 */
final class ProcessCallBytesAction implements VoipService.CallEventProducer {
    final boolean isEncode;
    final InnerCallBytes payload;
    final BroadcastDispatcher owner;

    ProcessCallBytesAction(BroadcastDispatcher owner, boolean isEncode, InnerCallBytes payload) {
        this.owner = owner;
        this.isEncode = isEncode;
        this.payload = payload;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onProcessCallBytes(this.isEncode, this.payload);
        // Whatever onProcessCallBytes does, produce always returns a new zero-length array.
        return new byte[0];
    }
}
