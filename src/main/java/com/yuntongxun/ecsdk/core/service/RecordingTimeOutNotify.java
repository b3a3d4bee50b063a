/*
 * Keeps a serial number and a long duration from a chat event and hands both to onRecordingTimeOut
 * on invoke. The duration stays a long throughout, so nothing is narrowed on the way.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports a recording timeout with its id and a long duration.
 */
final class RecordingTimeOutNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final long duration;
    final EventDispatcher owner;

    RecordingTimeOutNotify(EventDispatcher owner, int serialNum, long duration) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.duration = duration;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingTimeOut(this.serialNum, this.duration);
    }
}
