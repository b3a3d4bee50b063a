/*
 * The request counterpart of MediaTypeReplyAction: a BroadcastDispatcher builds it with a call id
 * and call type. Each produce call hands both values to one VoIPServiceCallback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries two strings, and forwards them in order to each listener's onMediaTypeRequest.
 */
final class MediaTypeRequestAction implements VoipService.CallEventProducer {

    final String callId;
    final String callType;
    final BroadcastDispatcher owner;

    MediaTypeRequestAction(BroadcastDispatcher owner, String callId, String callType) {
        this.owner = owner;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onMediaTypeRequest(callId, callType);
        // The result is always a fresh empty array.
        return new byte[0];
    }
}
