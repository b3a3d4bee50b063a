package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports a recording amplitude for a record id.
 */
final class RecordingAmplitudeNotify implements ChatServiceImpl.Notifiable {
    final int number;
    final double value;
    final EventDispatcher owner;

    RecordingAmplitudeNotify(EventDispatcher owner, int number, double value) {
        this.owner = owner;
        this.number = number;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingAmplitude(this.number, this.value);
    }
}
