package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * A chat notification that passes code, extra and message unchanged to a ChatServiceCallback's a
 * method. Remote errors propagate.
 */
final class SendMessageCompleteNotify implements ChatServiceImpl.Notifiable {
    final EventDispatcher dispatcher;
    final int code;
    final int extra;
    final String message;

    SendMessageCompleteNotify(EventDispatcher eventdispatcher, int i, int j, String s) {
        dispatcher = eventdispatcher;
        code = i;
        extra = j;
        message = s;
    }

    @Override
    public final void invoke(ChatServiceCallback listener)
            throws RemoteException {
        listener.onSendMessageComplete(code, extra, message);
    }
}
