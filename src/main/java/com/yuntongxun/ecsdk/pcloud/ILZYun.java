/*
 * Declares a callback listener that receives raw video or audio bytes, each paired with a
 * VideoDataCB or VoiceDataCB describing them.
 */
package com.yuntongxun.ecsdk.pcloud;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;

public interface ILZYun {

	interface OnMediaDataCallBackListener extends ECCallbackMarker {

		void onVideoCallBack(byte[] data, VideoDataCB videoDataCB);

		void onAudioCallBack(byte[] data, VoiceDataCB voiceDataCB);
	}
}
