/*
 * Lets a local capture view receive the call session it feeds.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;

public interface CallSetupCapable {
	/**
	 * 给本地的视频采集模块使用
	 */
	void setCallSetupService(VoIPCallImpl session);
}
