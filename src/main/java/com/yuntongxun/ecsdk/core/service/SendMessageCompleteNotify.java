/*
 * Built by an EventDispatcher with a serial number, a status code and a string, and run once for
 * each chat callback through invoke. Its fields are final, so every callback in a broadcast sees
 * the same values.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * A chat notification that passes serialNum, statusCode and value unchanged to a ChatServiceCallback's
 * onSendMessageComplete method. Remote errors propagate.
 */
final class SendMessageCompleteNotify implements ChatServiceImpl.Notifiable {
    final EventDispatcher dispatcher;
    final int serialNum;
    final int statusCode;
    final String value;

    SendMessageCompleteNotify(EventDispatcher dispatcher, int serialNum, int statusCode, String value) {
        this.dispatcher = dispatcher;
        this.serialNum = serialNum;
        this.statusCode = statusCode;
        this.value = value;
    }

    @Override
    public final void invoke(ChatServiceCallback listener)
            throws RemoteException {
        listener.onSendMessageComplete(serialNum, statusCode, value);
    }
}
