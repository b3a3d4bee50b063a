package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and two integers, and forwards them to each listener's onResumeCall in that
 * order.
 */
final class ResumeCallAction implements VoipService.CallEventProducer {

    final String name;
    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    ResumeCallAction(BroadcastDispatcher owner, String name, int firstInt, int secondInt) {
        this.owner = owner;
        this.name = name;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onResumeCall(name, firstInt, secondInt);
        return new byte[0];
    }
}
