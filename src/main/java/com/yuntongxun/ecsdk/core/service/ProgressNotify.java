package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards three ints, in order, to onThreeInt.
 */
final class ProgressNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final int thirdInt;
    final EventDispatcher owner;

    ProgressNotify(EventDispatcher owner, int firstInt, int secondInt, int thirdInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onProgressNotify(this.firstInt, this.secondInt, this.thirdInt);
    }
}
