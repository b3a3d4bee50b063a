package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries two strings, and forwards them in order to each listener's onMediaTypeRequest.
 */
final class MediaTypeRequestAction implements VoipService.CallEventProducer {

    final String first;
    final String second;
    final BroadcastDispatcher owner;

    MediaTypeRequestAction(BroadcastDispatcher owner, String first, String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onMediaTypeRequest(first, second);
        return new byte[0];
    }
}
