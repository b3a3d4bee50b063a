/*
 * Defines the one live stream event, a channel's status change. Stub makes a listener its own
 * binder so it can be handed to LiveStreamService.registerCallback in the same process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for live stream events: the engine's network status of a channel.
 */
public interface LiveStreamCallBack extends IInterface {

    void onStatusChanged(long channel, int status) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class LiveStreamCallbackStub extends Binder implements LiveStreamCallBack {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.LiveStreamCallBack";

        public LiveStreamCallbackStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
