/*
 * Stores the serial number, error code and text of a group-creation result so RemoteGroupCallbacks
 * can replay it later. deliver makes exactly one onCreateGroup call on the callback it is given,
 * passing the three values in constructor order.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers an int, int and string group result to one client's onCreateGroup.
 */
final class CreateGroupBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final String text;
    final RemoteGroupCallbacks owner;

    CreateGroupBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno, String text) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
        this.text = text;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onCreateGroup(this.serialNumber, this.errno, this.text);
    }
}
