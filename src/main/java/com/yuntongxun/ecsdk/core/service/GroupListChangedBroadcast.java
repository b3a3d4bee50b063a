package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Delivers two ints and a group list to one client's onGroupListChanged.
 */
final class GroupListChangedBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final List<ECGroup> result;
    final RemoteGroupCallbacks owner;

    GroupListChangedBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, List<ECGroup> result) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onGroupListChanged(this.firstInt, this.secondInt, this.result);
    }
}
