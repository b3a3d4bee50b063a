/*
 * Records a serial number, a progress value and a total when a chat event is queued, and invoke
 * passes them to onProgressNotify on each ChatServiceCallback it is given. Nothing is computed, so
 * a progress above the total is forwarded unchanged.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards three ints, in order, to onProgressNotify.
 */
final class ProgressNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int progress;
    final int total;
    final EventDispatcher owner;

    ProgressNotify(EventDispatcher owner, int serialNum, int progress, int total) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onProgressNotify(this.serialNum, this.progress, this.total);
    }
}
