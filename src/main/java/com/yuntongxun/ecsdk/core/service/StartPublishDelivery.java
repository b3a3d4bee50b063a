/*
 * Snapshots one start-publish result in final fields, so a broadcast can call deliver once for
 * each registered MeetingListener and every listener sees identical values.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers serial, ret and data unchanged to the listener's onStartPublish method. It is one step of a
 * broadcast.
 */
final class StartPublishDelivery implements ShareMeetingService.Deliverable {
    final ConferenceCallbackStub owner;
    final int serial;
    final int ret;
    final String data;

    StartPublishDelivery(ConferenceCallbackStub owner, int serial, int ret, String data) {
        this.owner = owner;
        this.serial = serial;
        this.ret = ret;
        this.data = data;
    }

    @Override
    public final void deliver(MeetingListener listener)
            throws RemoteException {
        // A RemoteException thrown by this listener is not caught here; it reaches the caller of
        // deliver.
        listener.onStartPublish(serial, ret, data);
    }
}
