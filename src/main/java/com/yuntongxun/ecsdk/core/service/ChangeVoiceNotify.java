/*
 * Wraps the serial number and status code of a voice-change result so the chat EventDispatcher can
 * replay them later. invoke passes both ints unchanged to onChangeVoice on the callback it is
 * given, serial number first.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards the two ints of a voice change to onVoiceChanged.
 */
final class ChangeVoiceNotify implements ChatServiceImpl.Notifiable {
    final int serialNum;
    final int statusCode;
    final EventDispatcher owner;

    ChangeVoiceNotify(EventDispatcher owner, int serialNum, int statusCode) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onChangeVoice(this.serialNum, this.statusCode);
    }
}
