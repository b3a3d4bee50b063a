/*
 * Defines the two results that the customer desk sends back to clients: a command message and a
 * status, each tagged with the serial number of its request. Stub gives both the sending and the
 * receiving side an in-process binder that callers can find by its descriptor.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMcmCmdMessage;

/**
 * Binder contract for customer desk results: the desk service's BroadcastDispatcher fans them out,
 * the client's UiCallbackDispatcher hands them to the desk listeners.
 */
public interface CustomerServiceCallback extends IInterface {

    void notifyMessage(int serial, ECMcmCmdMessage message) throws RemoteException;

    void notifyStatus(int serial, int status) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class Stub extends Binder implements CustomerServiceCallback {
        /**
         * This descriptor string identifies the interface; it must match the descriptor that
         * lookups use to find this interface.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.CustomerServiceCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface with that
            // descriptor return it directly rather than a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
