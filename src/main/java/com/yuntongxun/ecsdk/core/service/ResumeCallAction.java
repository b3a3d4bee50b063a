/*
 * Shaped like PauseCallAction: it stores a call id and two ints, and produce hands them to
 * onResumeCall and returns an empty array. Only the callback method differs between the two.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a call id and two integers, and forwards them to each listener's onResumeCall in that
 * order.
 */
final class ResumeCallAction implements VoipService.CallEventProducer {

    final String callId;
    final int type;
    final int enable;
    final BroadcastDispatcher owner;

    ResumeCallAction(BroadcastDispatcher owner, String callId, int type, int enable) {
        this.owner = owner;
        this.callId = callId;
        this.type = type;
        this.enable = enable;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onResumeCall(callId, type, enable);
        return new byte[0];
    }
}
