/*
 * Packages one media type reply, built by a BroadcastDispatcher, as a
 * VoipService.CallEventProducer, so the same event can be produced for each VoIPServiceCallback in
 * turn.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a call id and a call type, and forwards them in order to each listener's onMediaTypeReply.
 */
final class MediaTypeReplyAction implements VoipService.CallEventProducer {

    final String callId;
    final String callType;
    final BroadcastDispatcher owner;

    MediaTypeReplyAction(BroadcastDispatcher owner, String callId, String callType) {
        this.owner = owner;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onMediaTypeReply(callId, callType);
        // Always a new empty array; the event itself travels through the callback call.
        return new byte[0];
    }
}
