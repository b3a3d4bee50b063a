package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued VoIP event that forwards a string and two ints to onStringIntIntCommand, keeping their
 * order.
 */
final class PauseCallAction implements VoipService.CallEventProducer {
    final String text;
    final int firstInt;
    final int secondInt;
    final BroadcastDispatcher owner;

    PauseCallAction(BroadcastDispatcher owner, String text, int firstInt, int secondInt) {
        this.owner = owner;
        this.text = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onPauseCall(this.text, this.firstInt, this.secondInt);
        return new byte[0];
    }
}
