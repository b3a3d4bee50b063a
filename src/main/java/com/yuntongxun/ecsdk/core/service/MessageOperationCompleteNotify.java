package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints to the chat callback's onIntIntCommand.
 */
final class MessageOperationCompleteNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final EventDispatcher owner;

    MessageOperationCompleteNotify(EventDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onMessageOperationComplete(this.firstInt, this.secondInt);
    }
}
