/*
 * Callback interface for meeting events. An implementer receives a permission message and voice,
 * video and intercom meeting message objects. Because it extends
 * ECVoIPCallManager.OnVideoRatioChangeListener, it also gets that listener's callbacks.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

public interface OnMeetingListener extends ECVoIPCallManager.OnVideoRatioChangeListener{

	/**
	 * 被允许进行会议时收到的会议时信息
	 */
	void onMeetingPermission(String message);
	
	/**
	 * 接收到网络会议语音信息
	 * @param msg 网络会议语音信息
	 */
	void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);
	
	/**
	 * 接收到网络会议视频信息
	 * @param msg 网络会议视频信息
	 */
	void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg);

	/**
	 * 接收到组内对讲消息
	 *
	 * @param ecInterPhoneMeetingMsg 对讲消息
	 */
	void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg ecInterPhoneMeetingMsg);
}
