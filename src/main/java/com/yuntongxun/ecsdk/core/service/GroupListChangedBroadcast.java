/*
 * Holds one group-list-changed result so GroupServiceImpl can call deliver once for each
 * registered GroupServiceCallback, giving every client the same serial number, code and list.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Delivers two ints and a group list to one client's onGroupListChanged.
 */
final class GroupListChangedBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    /**
     * The constructor stores the caller's list reference without copying it, so later changes to
     * that list show up in what deliver passes on.
     */
    final List<ECGroup> result;
    final RemoteGroupCallbacks owner;

    GroupListChangedBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno, List<ECGroup> result) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        // A RemoteException from one client's callback is not caught here.
        callback.onGroupListChanged(this.serialNumber, this.errno, this.result);
    }
}
