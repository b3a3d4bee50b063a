/*
 * Keeps the serial number and error code of a group deletion so RemoteGroupCallbacks can replay
 * them later. deliver sends both ints, unchanged, to onDeleteGroup on the callback it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers a two-int group result to one client's onDeleteGroup.
 */
final class DeleteGroupBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final RemoteGroupCallbacks owner;

    DeleteGroupBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onDeleteGroup(this.serialNumber, this.errno);
    }
}
