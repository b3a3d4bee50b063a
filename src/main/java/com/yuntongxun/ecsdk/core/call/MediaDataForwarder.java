/*
 * Adapts the setup manager's media data callback to an ILZYun listener. Each audio or video frame
 * is handed, with its callback info, to the wrapped listener unchanged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;

final class MediaDataForwarder implements ECVoIPSetupManager.OnMediaDataCallBackListener {

    final VoIPCallImpl call;
    /**
     * Receiver of every forwarded frame, fixed at construction.
     */
    final ILZYun.OnMediaDataCallBackListener listener;

    MediaDataForwarder(VoIPCallImpl call, ILZYun.OnMediaDataCallBackListener listener) {

        this.call = call;
        this.listener = listener;
    }

    @Override
    public void onAudioCallBack(byte[] bytes, VoiceDataCB voiceDataCB) {
        listener.onAudioCallBack(bytes, voiceDataCB);
    }

    @Override
    public void onVideoCallBack(byte[] bytes, VideoDataCB videoDataCB) {
        listener.onVideoCallBack(bytes, videoDataCB);
    }
}
