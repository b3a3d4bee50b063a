package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Delivers two ints and a group list to one client's onQueryOwnGroups.
 */
final class QueryOwnGroupsBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final List<ECGroup> result;
    final RemoteGroupCallbacks owner;

    QueryOwnGroupsBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, List<ECGroup> result) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onQueryOwnGroups(this.firstInt, this.secondInt, this.result);
    }
}
