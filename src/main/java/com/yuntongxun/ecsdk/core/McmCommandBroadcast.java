/*
 * RemoteInvoker built by BroadcastDispatcher.notifyMessage: it captures the serial and the message
 * so that broadcast can replay the same notifyMessage call on each registered remote callback.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

final class McmCommandBroadcast
implements CoreServiceStub.RemoteInvoker {
    final int code;
    final BroadcastDispatcher owner;
    final ECMcmCmdMessage message;

    McmCommandBroadcast(BroadcastDispatcher broadcastDispatcher, int code, ECMcmCmdMessage message) {
        this.owner = broadcastDispatcher;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void invoke(CustomerServiceCallback customerServiceCallback) throws RemoteException {
        // A RemoteException thrown here is caught by broadcast, which then continues with the next
        // callback.
        customerServiceCallback.notifyMessage(this.code, this.message);
    }
}
