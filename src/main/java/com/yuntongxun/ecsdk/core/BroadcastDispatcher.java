/*
 * Fans service events out to each remote callback registered on the current CoreServiceStub: each
 * notify method wraps its arguments in a RemoteInvoker, and broadcast replays that invoker against
 * every registered callback in turn.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

final class BroadcastDispatcher
extends CustomerServiceCallback.Stub {
    BroadcastDispatcher() {
    }

    /**
     * Synchronized because a RemoteCallbackList allows only one broadcast at a time, and a second
     * overlapping beginBroadcast throws IllegalStateException.
     */
    private synchronized void broadcast(CoreServiceStub.RemoteInvoker remoteInvoker) {
        RemoteCallbackList<CustomerServiceCallback> remoteCallbackList;
        if (CoreServiceStub.instance == null) {
            remoteCallbackList = null;
        } else {
            remoteCallbackList = CoreServiceStub.instance.callbacks;
        }
        // No stub exists yet, or release has cleared it, so the event is dropped.
        if (remoteCallbackList == null) return;
        int count = remoteCallbackList.beginBroadcast();
        try {
            for (int i = 0; i < count; ++i) {
                try {
                    remoteInvoker.invoke(remoteCallbackList.getBroadcastItem(i));
                }
                catch (RemoteException e) {
                    // the remote side is gone; skip it
                }
                catch (RuntimeException e) {
                    // The failure is logged and the loop continues, so one failing receiver does
                    // not stop delivery to the rest.
                    Logger2.error(CoreServiceStub.TAG, "Caught RuntimeException in broadcast", e);
                }
            }
        } finally {
            // In finally so the list is unlocked for the next broadcast even when a callback
            // throws something uncaught.
            remoteCallbackList.finishBroadcast();
        }
    }

    @Override
    public final void notifyMessage(int serial, ECMcmCmdMessage message) {
        this.broadcast(new McmCommandBroadcast(this, serial, message));
    }

    @Override
    public final void notifyStatus(int requestId, int status) {
        this.broadcast(new NotifyStatusBroadcast(this, requestId, status));
    }
}
