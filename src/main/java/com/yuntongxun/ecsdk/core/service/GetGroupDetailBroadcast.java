/*
 * Stores the serial number, error code and ECGroup of a group-detail query so RemoteGroupCallbacks
 * can replay them later. deliver passes the same ECGroup reference it holds to onGetGroupDetail on
 * each callback it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * Delivers two ints and an ECGroup to one client's onGetGroupDetail.
 */
final class GetGroupDetailBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final ECGroup result;
    final RemoteGroupCallbacks owner;

    GetGroupDetailBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno, ECGroup result) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onGetGroupDetail(this.serialNumber, this.errno, this.result);
    }
}
