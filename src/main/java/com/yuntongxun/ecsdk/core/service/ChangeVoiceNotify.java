package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Queued chat event that forwards the two ints of a voice change to onVoiceChanged.
 */
final class ChangeVoiceNotify implements ChatServiceImpl.Notifiable {
    final int firstInt;
    final int secondInt;
    final EventDispatcher owner;

    ChangeVoiceNotify(EventDispatcher owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        callback.onChangeVoice(this.firstInt, this.secondInt);
    }
}
