package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers code, extra and message unchanged to the listener's onStartShare method. It is one step of a
 * broadcast.
 */
final class NotifyR implements ConferenceService3.Deliverable {
    final ConferenceCallbackStub owner;
    final int code;
    final int extra;
    final String message;

    NotifyR(ConferenceCallbackStub callbackstub, int i, int j, String s) {
        owner = callbackstub;
        code = i;
        extra = j;
        message = s;
    }

    @Override
    public final void deliver(MeetingListener iconferencerpccallback)
            throws RemoteException {
        iconferencerpccallback.onStartShare(code, extra, message);
    }
}
