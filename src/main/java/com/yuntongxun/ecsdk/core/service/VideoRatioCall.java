/*
 * Holds the ratio and its dispatcher until produce runs against a client callback, which forwards
 * the ratio in one call.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;

/**
 * Queued VoIP event that passes a VideoRatio to the client's setVideoRatio.
 */
final class VideoRatioCall implements VoipService.CallEventProducer {
    final VideoRatio ratio;
    final BroadcastDispatcher owner;

    VideoRatioCall(BroadcastDispatcher owner, VideoRatio ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.setVideoRatio(this.ratio);
        // produce always returns an empty array here.
        return new byte[0];
    }
}
