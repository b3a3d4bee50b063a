/*
 * Keeps a serial number, an error number and one ECGroupMember, and hands all three to
 * onQueryMemberCard when deliver runs for a callback. A null member is forwarded as is, since
 * nothing here checks it.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

/**
 * Delivers two ints and an ECGroupMember to one client's onQueryMemberCard.
 */
final class QueryMemberCardBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final ECGroupMember member;
    final RemoteGroupCallbacks owner;

    QueryMemberCardBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno, ECGroupMember member) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
        this.member = member;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onQueryMemberCard(this.serialNumber, this.errno, this.member);
    }
}
