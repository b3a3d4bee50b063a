package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a name and a text, and forwards them in order to each listener's onMediaTypeReply.
 */
final class MediaTypeReplyAction implements VoipService.CallEventProducer {

    final String name;
    final String text;
    final BroadcastDispatcher owner;

    MediaTypeReplyAction(BroadcastDispatcher owner, String name, String text) {
        this.owner = owner;
        this.name = name;
        this.text = text;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onMediaTypeReply(name, text);
        return new byte[0];
    }
}
