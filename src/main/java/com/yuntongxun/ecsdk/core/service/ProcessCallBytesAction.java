package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.InnerCallBytes;

/**
 * Queued VoIP event that passes a flag and an InnerCallBytes payload to the client callback.
 */
final class ProcessCallBytesAction implements VoipService.CallEventProducer {
    final boolean flag;
    final InnerCallBytes payload;
    final BroadcastDispatcher owner;

    ProcessCallBytesAction(BroadcastDispatcher owner, boolean flag, InnerCallBytes payload) {
        this.owner = owner;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onProcessCallBytes(this.flag, this.payload);
        return new byte[0];
    }
}
