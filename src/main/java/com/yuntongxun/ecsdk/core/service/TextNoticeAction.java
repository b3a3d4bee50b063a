package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries one string, and forwards it unchanged to every listener's onTextNotice.
 */
final class TextNoticeAction implements VoipService.CallEventProducer {

    final String text;
    final BroadcastDispatcher owner;

    TextNoticeAction(BroadcastDispatcher owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onTextNotice(text);
        return new byte[0];
    }
}
