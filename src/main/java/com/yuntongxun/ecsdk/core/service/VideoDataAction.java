/*
 * produce forwards callId and the stored array to the callback's onVideoData, then returns a new
 * empty array.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Carries a call id and a byte array, and passes the same array to every listener's onVideoData.
 */
final class VideoDataAction implements VoipService.CallEventProducer {

    final String callId;
    final byte[] bytes;
    final BroadcastDispatcher owner;

    /**
     * The array is kept by reference, not copied, so later changes to it are seen by every produce
     * call.
     */
    VideoDataAction(BroadcastDispatcher owner, String callId, byte[] bytes) {
        this.owner = owner;
        this.callId = callId;
        this.bytes = bytes;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onVideoData(callId, bytes);
        return new byte[0];
    }
}
