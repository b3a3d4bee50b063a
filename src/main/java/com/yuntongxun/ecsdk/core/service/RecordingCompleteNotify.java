/*
 * Carries only a serial number; invoke calls onRecordingComplete with it on whichever
 * ChatServiceCallback it is given, and lets any RemoteException escape.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that reports that the recording with the given id is complete.
 */
final class RecordingCompleteNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final EventDispatcher owner;

    RecordingCompleteNotify(EventDispatcher owner, int serialNum) {
        this.owner = owner;
        this.serialNum = serialNum;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onRecordingComplete(this.serialNum);
    }
}
