/*
 * Holds a serial number and a double amplitude from a chat event and passes both to
 * onRecordingAmplitude when invoke runs. The double is forwarded as is, with no rounding or range
 * check.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports a recording amplitude for a record id.
 */
final class RecordingAmplitudeNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final double amplitude;
    final EventDispatcher owner;

    RecordingAmplitudeNotify(EventDispatcher owner, int serialNum, double amplitude) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.amplitude = amplitude;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingAmplitude(this.serialNum, this.amplitude);
    }
}
