/*
 * Carries one CallEvents value to every registered listener. BroadcastDispatcher builds it per
 * event, and dispatch calls produce once per listener, which forwards the stored event.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsAction implements VoipService.CallEventProducer {

    final CallEvents events;
    final BroadcastDispatcher owner;

    CallEventsAction(BroadcastDispatcher owner, CallEvents events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onCallEvent(events);
        return new byte[0];
    }
}
