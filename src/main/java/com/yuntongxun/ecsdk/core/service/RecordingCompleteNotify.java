package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports that the recording with the given id is complete.
 */
final class RecordingCompleteNotify implements ChatServiceImpl.Notifiable {
    final int number;
    final EventDispatcher owner;

    RecordingCompleteNotify(EventDispatcher owner, int number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingComplete(this.number);
    }
}
