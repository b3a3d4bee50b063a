package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 添加第三方处理视频通话回调
 *
 */
public interface ThirdMemberVideoHandler {

	
	/**
	 * 请求接口回调
	 * @param conferenceId 会议号
	 * @param thirdMember  第三方成员
	 * @param listener 观察者接口
	 */
	void startThirdMemberVideo(String conferenceId, String thirdMember,ECVoIPCallManager.OnThirdMemberVideoListener listener);
	
	/**
	 * 请求接口回调
	 * @param conferenceId 会议号
	 * @param thirdMember  第三方成员
	 * @param callId 通话ID
	 * @param rate 帧率
	 * @param localIp 调用端视频接收IP
	 * @param localVideoPort 调用端视频接收端口
	 *@param listener 观察者接口
	 */
	void startThirdMemberVideoWithView(String conferenceId, String thirdMember,String callId,int rate,
			String localIp, String localVideoPort,SurfaceView view,ECVoIPCallManager.OnThirdMemberVideoListener listener);
	
	
}
