package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers a two-int group result to one client's onDeleteGroup.
 */
final class DeleteGroupBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final RemoteGroupCallbacks owner;

    DeleteGroupBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onDeleteGroup(this.firstInt, this.secondInt);
    }
}
