/*
 * Implements CallEventProducer for a text notice: produce hands the stored callId string to the
 * callback's onTextNotice and returns an empty byte array.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries one string, and forwards it unchanged to every listener's onTextNotice.
 */
final class TextNoticeAction implements VoipService.CallEventProducer {

    final String callId;
    final BroadcastDispatcher owner;

    TextNoticeAction(BroadcastDispatcher owner, String callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onTextNotice(callId);
        // A new zero-length array rather than null, so this event yields no result bytes.
        return new byte[0];
    }
}
