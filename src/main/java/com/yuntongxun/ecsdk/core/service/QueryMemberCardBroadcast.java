package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

/**
 * Delivers two ints and an ECGroupMember to one client's onQueryMemberCard.
 */
final class QueryMemberCardBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final ECGroupMember member;
    final RemoteGroupCallbacks owner;

    QueryMemberCardBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, ECGroupMember member) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.member = member;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onQueryMemberCard(this.firstInt, this.secondInt, this.member);
    }
}
