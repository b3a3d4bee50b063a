/*
 * Holds the serial number and status code of a finished download so the chat EventDispatcher can
 * replay them later. invoke passes both, serial number first, to onDownloadMessageComplete on the
 * callback it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards two ints to the chat callback's onIntInt.
 */
final class DownloadMessageCompleteNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int statusCode;
    final EventDispatcher owner;

    DownloadMessageCompleteNotify(EventDispatcher owner, int serialNum, int statusCode) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onDownloadMessageComplete(this.serialNum, this.statusCode);
    }
}
