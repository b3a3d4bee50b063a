package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers the flag and message unchanged to the listener's a(boolean, String) method. It is one
 * step of a broadcast.
 */
final class NotifyA implements ConferenceService3.Deliverable {
    final ConferenceCallbackStub owner;
    final boolean flag;
    final String message;

    NotifyA(ConferenceCallbackStub callbackstub, boolean flag1, String s) {
        owner = callbackstub;
        flag = flag1;
        message = s;
    }

    @Override
    public final void deliver(MeetingListener iconferencerpccallback)
            throws RemoteException {
        iconferencerpccallback.onLogicMemberVideo(flag, message);
    }
}
