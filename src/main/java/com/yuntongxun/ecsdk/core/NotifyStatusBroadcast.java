/*
 * A RemoteInvoker that CoreServiceStub applies to a CustomerServiceCallback to deliver one status
 * notification. A BroadcastDispatcher creates it with the two integers, and each invoke forwards
 * them unchanged, so the same instance can be applied to several callbacks.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

/**
 * Forwards a status code pair to one remote callback.
 */
final class NotifyStatusBroadcast
implements CoreServiceStub.RemoteInvoker {
    /**
     * Passed to notifyStatus as its first argument, the request id.
     */
    final int code;
    final BroadcastDispatcher owner;
    /**
     * Passed to notifyStatus as its second argument, the status.
     */
    final int value;

    NotifyStatusBroadcast(BroadcastDispatcher broadcastDispatcher, int code, int value) {
        this.owner = broadcastDispatcher;
        this.code = code;
        this.value = value;
    }

    @Override
    public final void invoke(CustomerServiceCallback customerServiceCallback) throws RemoteException {
        // The first value is the request id and the second the status. The order must match
        // CustomerServiceCallback.notifyStatus.
        customerServiceCallback.notifyStatus(this.code, this.value);
    }
}
