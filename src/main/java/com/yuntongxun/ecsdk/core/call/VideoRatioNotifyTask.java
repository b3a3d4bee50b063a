/*
 * Passes a new video ratio to the owner's call listener on the UI thread, as posted by
 * CallEventCallback.setVideoRatio. The listener is checked again when the task runs, and if it is
 * null the event is logged without notifying anyone.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class VideoRatioNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final VideoRatio videoRatio;

    VideoRatioNotifyTask(CallEventCallback callback, VideoRatio videoRatio) {
        this.callEventCallback = callback;
        this.videoRatio = videoRatio;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            callEventCallback.owner.voIPListener.onVideoRatioChanged(videoRatio);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success");
        }
    }
}
