package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers an int, int and string group result to one client's onCreateGroup.
 */
final class CreateGroupBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final String text;
    final RemoteGroupCallbacks owner;

    CreateGroupBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, String text) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.text = text;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onCreateGroup(this.firstInt, this.secondInt, this.text);
    }
}
