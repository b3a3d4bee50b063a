/*
 * Stores the serial number and error code of a forbid-speak request so RemoteGroupCallbacks can
 * replay them later. deliver forwards both ints, unchanged and in order, to
 * onForbidMemberSpeakStatus on the callback it is given.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Delivers a two-int group result to one client's onForbidMemberSpeakStatus.
 */
final class ForbidMemberSpeakStatusBroadcast implements GroupServiceImpl.RemoteCallbackDispatcher {
    final int serialNumber;
    final int errno;
    final RemoteGroupCallbacks owner;

    ForbidMemberSpeakStatusBroadcast(RemoteGroupCallbacks owner, int serialNumber, int errno) {
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.errno = errno;
    }

    @Override
    public final void deliver(GroupServiceCallback callback) throws RemoteException {
        callback.onForbidMemberSpeakStatus(this.serialNumber, this.errno);
    }
}
