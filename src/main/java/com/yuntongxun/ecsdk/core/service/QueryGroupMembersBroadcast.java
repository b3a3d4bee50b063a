package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Delivers two ints and a member list to one client's onQueryGroupMembers.
 */
final class QueryGroupMembersBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final List<ECGroupMember> result;
    final RemoteGroupCallbacks owner;

    QueryGroupMembersBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, List<ECGroupMember> result) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onQueryGroupMembers(this.firstInt, this.secondInt, this.result);
    }
}
