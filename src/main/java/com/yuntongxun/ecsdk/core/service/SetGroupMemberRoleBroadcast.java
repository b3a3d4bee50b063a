package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers a two-int group result to one client's onSetGroupMemberRole.
 */
final class SetGroupMemberRoleBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final RemoteGroupCallbacks owner;

    SetGroupMemberRoleBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onSetGroupMemberRole(this.firstInt, this.secondInt);
    }
}
