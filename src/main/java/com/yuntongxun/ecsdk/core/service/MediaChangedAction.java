/*
 * Wraps one VoipMediaChangedInfo so BroadcastDispatcher.dispatch can pass it to each listener.
 * produce hands the same stored object to every callback and returns an empty array that dispatch
 * ignores.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VoipMediaChangedInfo;

final class MediaChangedAction implements VoipService.CallEventProducer {

    final VoipMediaChangedInfo info;

    final BroadcastDispatcher owner;

    MediaChangedAction(BroadcastDispatcher owner, VoipMediaChangedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onMediaChanged(info);
        return new byte[0];
    }
}
