package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * Delivers two ints and an ECGroup to one client's onGetGroupDetail.
 */
final class GetGroupDetailBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int firstInt;
    final int secondInt;
    final ECGroup result;
    final RemoteGroupCallbacks owner;

    GetGroupDetailBroadcast(RemoteGroupCallbacks owner, int firstInt, int secondInt, ECGroup result) {
        this.owner = owner;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.result = result;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onGetGroupDetail(this.firstInt, this.secondInt, this.result);
    }
}
