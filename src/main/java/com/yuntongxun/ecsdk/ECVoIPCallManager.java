package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.pcloud.IGuanDian;
import com.yuntongxun.ecsdk.pcloud.IGuangDian;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

public interface ECVoIPCallManager extends IGuanDian, IGuangDian {

	/**
	 * Two-argument overload of makeCall; it takes no business-defined call info.
	 */
	String makeCall(CallType callType, String user);
	
	void setVideoType(VideoType type);

	/**	设置视频会议view	*/
	void setConferenceView(String view, ECOpenGlView openGlView);

	/**
	 * 回拨呼叫
	 * 
	 * @param callback
	 * @param listener
	 *            回调监听
	 */
	void makeCallBack(final CallBackEntity callback,
			OnMakeCallBackListener listener);

	/**
	 * 接听来电
	 * 
	 * @param callid
	 *            呼叫ID
	 */
	void acceptCall(String callid);

	/**
	 * 接听来电并返回结果
	 * 
	 * @param callid
	 *            呼叫ID
	 */
	int acceptCallForResult(String callid);

	/**
	 * 释放呼叫
	 * 
	 * @param callid
	 *            呼叫ID
	 */
	void releaseCall(String callid);

	/**
	 * 拒绝
	 * @param callid
	 * @param reason  170002--忙(默认)
	 */
	void rejectCall(String callid,int reason);

	/**
	 * 发起呼叫
	 * 
	 * @param callType
	 *            呼叫类型
	 * @param calledNumber
	 *            被叫号码
	 * @param localCallInfo
	 *            业务自定义信息
	 * @return 业务层请记录该值，作为呼叫的唯一标识符
	 */
	String makeCall(CallType callType, String calledNumber, String localCallInfo);

	/**
	 * 应答切换通话的类型，主要针对2G/3G中通话的语音和视频
	 * 
	 * @param callid
	 *            呼叫ID
	 * @param action
	 *            是否接受切换类型
	 */
	void responseSwitchCallMediaType(String callid, SwitchMediaTypeAction action);

	/**
	 * 发起请求切换视频通话类型
	 * 
	 * @param callid
	 *            呼叫ID
	 * @param currentType
	 *            当前通话的类型
	 */
	void requestSwitchCallMediaType(String callid, CallType currentType);

	/**
	 * 打开或关闭本地预览画面，
	 * 
	 */
	int setLocalCamera(String callId, boolean on);

	/**
	 * 打开或关闭本地共享设备
	 */
	int setLocalShareDevice(String callId, boolean on);

	/**
	 * 重置视频见图，在视频接通过程中如果需要变更view时调用。
	 * 
	 * @param callId
	 *            呼叫ID
	 * @param viewId
	 *            视图ID
	 * 
	 */
	int resetVideoView(String callId, String viewId);

	void setOnFrameChangeListener(OnFrameChangeListener listener);

	/**
	 * 设置多路数据监听
	 */
	void setOnMultiFrameChangeListener(OnMultiFrameChangeListener listener);

	/**
	 * 设置呼叫事件监听
	 */
	void setOnVoIPCallListener(OnVoIPListener listener);

	int setSoftSpeak(String callId, boolean bFlag);

	/**
	 * 放音操作，仅在呼叫时，使用该方法。
	 * 
	 * @param callid
	 *            呼叫ID
	 * @param dtmf
	 *            编码
	 */
	void sendDTMF(String callid, char dtmf);

	/**
	 * SRTP加密通信
	 * 
	 * @param eSrtpMode
	 *            语音视频：0，仅语音 1：传输视频 2：视频模式，语音不加密
	 * @param cryptoSuite
	 *            加密method值 默认为0 暂保留
	 */

	void setSrtpEnable(int eSrtpMode, int cryptoSuite);

	int resetMicCapture(String callId, boolean on);

	/**
	 * 开始RTP数据dump
	 *    @param callSid callID
	 *    @param dumpRet dump方式
	 *    @param filePath 保存文件路径
	 *    @param dumpFlag dump位置
	 */
	int startRtpDump(String callSid,int dumpRet,String filePath,int dumpFlag);

	/**
	 * 停止RTP数据dump
	 *    @param callSid callID
	 *    @param dumpRet dump方式
	 *    @param dumpFlag dump位置
	 */
	int stopRtpDump(String callSid,int dumpRet,int dumpFlag);

	/**
	 * 请求从视频获取<过滤好的>>数据接口
	 */
	interface OnMultiFrameChangeListener {

		void onRemoteVideoFrameEvent(String callId, ECDeviceType deviceType,
				byte[] data, int format, int width, int height);
	}

	/**
	 * 请求从视频获取<过滤好的>>数据接口
	 */
	interface OnFrameChangeListener {

		void onRemoteVideoFrameEvent(String callId, byte[] data, int format,
				int width, int height);
	}

	/**
	 * 呼叫状态
	 */
	public static enum ECCallState {
		/** 激活 */
		ECCALL_PROCEEDING,
		/** 激活 */
		ECCALL_ALERTING,
		/** 连接 */
		ECCALL_ANSWERED, // 单方通话
		/** 单方暂停 */
		ECCALL_PAUSED,
		/** 对方暂停（被动） */
		ECCALL_PAUSED_BY_REMOTE,
		/** 终止 */
		ECCALL_RELEASED,
		/** 失败 */
		ECCALL_FAILED,
		/** 激活 Camera权限未开启 */
		ECCALL_CAMERA_PERMISSION,
		/** 激活 mic权限未开启 */
		ECCALL_AUDIO_PERMISSION
	}

	/**
	 * 呼叫类型
	 */
	public static enum CallType {
		/** 语音 */
		VOICE,
		/** 视频 */
		VIDEO,
		/** 直播 */
		DIRECT,
		/** 屏幕共享 */
		SHARE,
		/** 共享呼叫 */
		SHARE_CALL,
		/** 语音同时屏幕共享 */
		VOICE_SHARE_CALL,
		/** 视频同时屏幕共享 */
		VIDEO_SHARE_CALL,
		/** 双流呼叫 */
		POLYCOM_DOUBLE_CURRENT_CALL,
		/** 辅流呼叫 */
		CISCO_DOUBLE_CURRENT_CALL,
		/** 切换到做双流 */
		POLYCOM_SWITCH_DOUBLE_CURRENT_CALL

	}

	/**
	 * 呼叫流向
	 */
	public static enum ECCallDirect {
		/** 呼出 */
		EC_OUTGOING,
		/** 呼入 */
		EC_INCOMING
	}

	/**
	 * 标识呼叫过程中的视频类型
	 */
	public static enum VideoType {
		/** 普通 */
		NORMAL,
		/** 双流 */
		DOUBLE_STREAM
	}

	/**
	 * Answer passed to responseSwitchCallMediaType: IGNORE rejects the switch and ACCEPT takes it.
	 */
	enum SwitchMediaTypeAction {
		/** 拒绝 */
		IGNORE,
		/** 接受 */
		ACCEPT
	}

	/**
	 * 语音、视频切换类型
	 */
	public enum MediaChangeType {
		/** VideoSDK服务器中转 */
		PASSBYSERVER,
		/** Media直接P2P */
		P2P
	}

	/**
	 * 呼叫回调参数
	 */
	public class CallBackEntity {
		/**
		 * 被叫工号或电话
		 */
		public String called;
		/**
		 * 主叫：拨打的电话等。
		 */
		public String caller;
		/**
		 * 呼叫端号码：业务自定义参数
		 */
		public String callerSerNum;
		/**
		 * 被叫号码：业务客户端主要提供号码绑定功能
		 */
		public String calledSerNum;
	}

	public class VoIPCall {
		/**
		 * 被叫：拨打的电话等。
		 */
		public String called;
		/**
		 * 主叫：接听的telNo或IP等。
		 */
		public String caller;
		/**
		 * 呼叫唯一标识，此值在发起或接受到呼叫时独立产生，具有唯一性
		 */
		public String callId;
		/**
		 * 呼叫类型，这里不支持iPCC呼叫类型
		 */
		public CallType callType;
		/**
		 * 呼叫状态
		 */
		public ECCallState callState;
		/**
		 * 呼叫流向
		 */
		public ECCallDirect direct;
		/**
		 * 呼叫失败的原因，该属性仅在callState==ECCALL_FAILED时，该值有效
		 */
		public int reason;

		/**
		 * Uses reason 170002, the code the rejectCall docs list as busy, and the current uid as
		 * caller.
		 */
		public static VoIPCall createCall(CallType callType, String called) {
			return createCall(callType, called, 170002);
		}

		public static VoIPCall createCall(CallType callType, String called,
				int reason) {
			// Caller comes from UserAgentManager.getUid() at call time.
			return createCall(callType, called, UserAgentManager.getUid(),
					reason);
		}

		/**
		 * Builds a call object already in the failed outgoing state; no callId is set, so it stays
		 * null.
		 */
		public static VoIPCall createCall(CallType callType, String called,
				String caller, int reason) {
			VoIPCall voIPCall = new VoIPCall();
			voIPCall.called = called;
			voIPCall.caller = caller;
			voIPCall.callType = callType;
			// Always ECCALL_FAILED, so reason is meaningful here, as the field doc requires.
			voIPCall.callState = ECCallState.ECCALL_FAILED;
			voIPCall.direct = ECCallDirect.EC_OUTGOING;
			voIPCall.reason = reason;
			return voIPCall;
		}
	}

	interface OnVoIPListener extends OnCallMediaUpdateListener, OnVideoRatioChangeListener{
		/**
		 * 呼叫事件回调
		 * 
		 * @param call
		 *            当前呼叫Call
		 */
		void onCallEvents(VoIPCall call);

		/**
		 * * 切换媒体类型的Handle新增一个事件类型，用于通知用户媒体服务器离开
		 * @param mediaChangedInfo  语音视频切换信息，详见 {@link VoipMediaChangedInfo}
		 */
		void onMediaDestinationChanged(VoipMediaChangedInfo mediaChangedInfo);

		void onDtmfReceived(String callid, char dtmf);

	}
	
	interface OnVideoRatioChangeListener{
		void onVideoRatioChanged(VideoRatio videoRatio);
	}

	interface OnCallMediaUpdateListener {
		/**
		 * 对媒体类型切换的请求（语音-视频或视频-语音）通知
		 * 
		 * @param callId
		 *            当前呼叫ID
		 * @param callType
		 *            当前呼叫类型
		 */
		void onSwitchCallMediaTypeRequest(String callId, CallType callType);

		/**
		 * 对媒体类型切换响应（语音-视频或视频-语音）结果通知，返回当前通话的类型
		 * 
		 * @param callId
		 *            当前呼叫ID
		 * @param callType
		 *            当前呼叫的类型 返回错误则通话类型为 ： 语音呼叫 。
		 * 
		 */
		void onSwitchCallMediaTypeResponse(String callId, CallType callType);
	}

	public interface OnMakeCallBackListener extends ECCallbackMarker {

		/**
		 * Reports the result of makeCallBack; error carries the outcome along with the request and
		 * call ID.
		 */
		void onMakeCallback(ECError error, String request,String callid);

	}


	/**
	 * 处理回调数据接口
	 */
	public interface OnCallProcessDataListener {
		/**
		 * Receives raw call data along with its byte order and returns the bytes to use in its
		 * place.
		 */
		byte[] onCallProcessData(byte[] data, boolean bigendian);
	}

	/**
	 * 处理回调数据接口
	 */
	public interface OnCallProcessMultiDataListener extends
			OnCallProcessDataListener {
		/**
		 * Video counterpart of onCallProcessData, taking the same byte-order flag.
		 */
		byte[] onCallProcessVideoData(byte[] data, boolean bigendian);
	}

	/**
	 * Leaves the OnVoIPListener methods abstract; the floor event methods given here do nothing
	 * unless overridden.
	 */
	public abstract class DefaultOnVoipListener implements OnVoIPListener {

		/**
		 * 层讲主题请求确认
		 * @param account 用户账号
		 * @param type 事件类型
		 * @param result 结果
		 */
		public void onFloorEventNotify(String account, int type, int result){

		}

		/**
		 * 云讲堂主席权限管理
		 * @param account 用户账号
		 * @param type 事件类型
		 */
		public void onFloorStatusNotify(String account, int type) {

		}
	}

	interface OnResumeCallListener extends ISubListener{
	}

	interface OnPauseCallListener extends ISubListener{
	}

	interface OnThreeInviteListener extends ISubListener{
	}

	interface OnSendCmdListener extends ISubListener{
	}

	interface OnThirdMemberVideoListener extends ISubListener {
	}

	/**
	 * Takes a plain int mode; the valid values are not defined by an enum here.
	 */
	int setRequestKeyFrameMode(int mode);
}
