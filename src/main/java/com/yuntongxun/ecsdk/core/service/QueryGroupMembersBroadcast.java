/*
 * Holds a query result made of a serial number, an error number and a member list, and replays it
 * on each GroupServiceCallback passed to deliver. The list reference is kept as given, not copied
 * here, and nothing checks it for null.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Delivers two ints and a member list to one client's onQueryGroupMembers.
 */
final class QueryGroupMembersBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final List<ECGroupMember> result;
    final RemoteGroupCallbacks owner;

    QueryGroupMembersBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno, List<ECGroupMember> result) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onQueryGroupMembers(this.serialNumber, this.errno, this.result);
    }
}
