/*
 * Wraps one logic-member video event from its ConferenceCallbackStub owner as a
 * ShareMeetingService.Deliverable. Its values are fixed at construction, so each deliver call
 * repeats the same event for the listener it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers the remote flag and data unchanged to the listener's onLogicMemberVideo method. It is one
 * step of a broadcast.
 */
final class LogicMemberVideoDelivery implements ShareMeetingService.Deliverable {
    final ConferenceCallbackStub owner;
    final boolean remote;
    final String data;

    LogicMemberVideoDelivery(ConferenceCallbackStub owner, boolean remote, String data) {
        this.owner = owner;
        this.remote = remote;
        this.data = data;
    }

    @Override
    public final void deliver(MeetingListener listener)
            throws RemoteException {
        listener.onLogicMemberVideo(remote, data);
    }
}
