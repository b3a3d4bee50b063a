package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports a recording timeout with its id and a long value.
 */
final class RecordingTimeOutNotify implements ChatServiceImpl.Notifiable {
    final int number;
    final long value;
    final EventDispatcher owner;

    RecordingTimeOutNotify(EventDispatcher owner, int number, long value) {
        this.owner = owner;
        this.number = number;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingTimeOut(this.number, this.value);
    }
}
