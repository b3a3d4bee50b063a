/*
 * Declares the setup calls for voice and video: binding local, remote and capture views, audio
 * routing, gains and ring tones, recording, codec and transport settings, and raw media callbacks.
 * Many operations come as setter and getter pairs or as start and stop pairs, and several are
 * overloaded on view or listener type. The nested enums supply the fixed choices taken by
 * selectCamera, setAudioConfigEnabled, setSrtpEnabled and the codec switches.
 */
package com.yuntongxun.ecsdk;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.ISJJY;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * 语音或VoIP管理器
 * 
 * 本模块接口主要涉及：语音、VoIP、多方通话 该模块管理设备初始化设置，VoIP设置，包括
 * 提供Surface给SDK进行视频内容绘制 提供语音增益或衰减设置接口等
 */
public interface ECVoIPSetupManager extends ISJJY {


	/**
	 * 设置语音/视频验证信息
	 *
	 * @param info 平台验证信息
	 */
	void setVoIPCallUserInfo(VoIPCallUserInfo info);

	/**
	 *
	 *一键式初始化设备
	 */
	int initDeviceInApp();



	/**
	 * 获取摄像头信息
	 *
	 * @return 摄像头信息
	 */
	CameraInfo[] getCameraInfos();

	/** 设置Surfaceview **/
	void setVideoView(SurfaceView localView,
					  SurfaceView remoteView);

	/** 设置Textureview **/
	void setNewVideoView(SurfaceView captureView, TextureView textureView);

	/** 设置Surfaceview **/
	void setVideoView(SurfaceView captureView, SurfaceView localRender,
					  SurfaceView remoteRender);

	/**
	 * This overload takes only a remote SurfaceView, unlike the two- and three-argument forms
	 * above, which also take local or capture views.
	 */
	void setVideoView(SurfaceView remoteView);

	/** 设置采集view **/
	void setCaptureView(SurfaceView captureView);

	/** 设置采集view **/
	void setCaptureView(TextureView captureView);

	/** 设置远端view **/
	void setRemoteView(SurfaceView remoteView);

	/** 设置远端view **/
	void setRemoteView(String callId, ECOpenGlView openGlView);

	/**
	 * Gain is set per call and given as a float, like setPlayoutGain below.
	 */
	int setAudioMicrophoneGain(String callId, float f_Gain);

	// 设置话筒静音
	int setMute(boolean mute);

	// 获取话筒静音状态
	boolean getMuteStatus();

	/**
	 * 扬声器模式 false:话筒模式(非扬声器模式后，声音只能从话筒/听筒出来） true:扬声器模式 默认为开启
	 * 
	 * @param isOpen
	 */
	int enableLoudSpeaker(boolean isOpen);

	/**
	 * Read side of enableLoudSpeaker.
	 */
	boolean getLoudSpeakerStatus();

	/**
	 * 扬声器播放、话筒模式 ，呼出播放悄悄声【云呼叫专用】 false:话筒模式(非扬声器模式后，声音只能从话筒/听筒出来） true:扬声器模式
	 * 默认为开启
	 * 
	 * @param enable
	 */
	void setOutgoingSoundEnabled(boolean enable);

	/**
	 * 扬声器播放、话筒模式 ，呼入悄悄声播放【云呼叫专用】 false:话筒模式(非扬声器模式后，声音只能从话筒/听筒出来） true:扬声器模式
	 * 默认为开启
	 * 
	 * @param enable
	 */
	void setIncomingSoundEnabled(boolean enable);

	/**
	 * 扬声器播放、话筒模式 ，挂断时候播放【云呼叫专用】 false:话筒模式(非扬声器模式后，声音只能从话筒/听筒出来） true:扬声器模式
	 * 默认为开启
	 * 
	 * @param enable
	 */
	void setDisconnectSoundEnabled(boolean enable);

	/**
	 * Read sides of the three sound switches set above: outgoing, incoming and disconnect.
	 */
	boolean isOutgoingSoundEnabled();

	boolean isIncomingSoundEnabled();

	boolean isDisconnectSoundEnabled();

	// 呼入无声
	void setIncomingCallRingSilent();

	// 设置呼入播放
	void setInComingRingUrl(boolean userRingTone, String url);

	// 设置挂机播放的声音
	void setHangUpRingUrl(boolean userRingTone, String url);

	// 设置忙音
	void setBusyRingTone(boolean userRingTone, String url);

	// 停止来电媒体
	void stopIncomingMedia();


	void setScreenCaptureActivity(Activity activity);


	/**
	 * Each AudioType is set and read on its own; the AudioMode constants carry the prefixes AGC_,
	 * EC_ and NS_, matching the three AudioType values AUDIO_AGC, AUDIO_EC and AUDIO_NS.
	 */
	int setAudioConfigEnabled(AudioType type, boolean enable, AudioMode mode);
	boolean getAudioConfig(AudioType type);
	AudioMode getAudioConfigMode(AudioType type);

	/** 切换摄像头 **/
	void selectCamera(int camera, int mediaWidth, int mediaHeight, Rotate rotate,
					  boolean shareMode,float render_ratio);

	/** 切换摄像头 **/
	void selectCamera(int camera, int mediaWidth, int mediaHeight, Rotate rotate,
					  boolean shareMode);

	/**
	 * 获取通话统计
	 * @param clearSrv  是否重置 SDK 通话统计结果
	 *
	 * @return 通话统计结果
	 */
	CallStatisticsInfo getCallStatistics(String callId, boolean clearSrv);
	
	/**
	 * Takes no call ID, unlike most per-call queries here.
	 */
	String getCurrentCall();

	void setAudioCodecPacsizeScale(float scale);

	/**
	 * 获取当前通话类型
	 *
	 * @param callId
	 *            主叫返回的call id
	 * @return 呼叫类型
	 */
	ECVoIPCallManager.CallType getCallType(String callId);

	void setNatTraversal(boolean enabled);

	/** 设置是否开启美颜 **/
	int setBeautyFilter(boolean enable);

	/** 设置是否显示远端图像 **/
	void setShowRemoteView(boolean showRemoteView);

	/** 获取当前播放流类型 **/
	int getStreamType();

	/** 返回网络状态 **/
	NetworkStatistic getNetworkStatistic(String callId);

	/** 获取统计报告 **/
	String getStatsReports();

	/** 获取呼叫所有状态 **/
	String queryCall();

	/** 获取当前call的CallSid **/
	String getCallSid(String callId);

	/**
	 * Takes no argument, while getCallSid looks up a given call ID.
	 */
	String getNativeCallId();

	/** 设置SDP Profile **/
	int setSDPProfile(int param, int type);

	/** 通话中开启视频权限 **/
	int openVideoPermissionInCall(String callId);

	/** 需要捕捉Media数据，设置监听 **/
	void setCaptureDataCallbackEnabled(boolean audioCB, boolean videoCB, OnMediaDataCallBackListener listener);

	/**
	 * Overloaded with the OnMediaDataCallBackListener form above, so a call with a bare null
	 * listener does not compile because it is ambiguous; cast null to one of the listener types.
	 */
	void setCaptureDataCallbackEnabled(boolean audioCB, boolean videoCB, ILZYun.OnMediaDataCallBackListener listener);

	void setAudioDataProxy(AudioDataProxy listener);

	/**
	 * Receives captured frames as byte arrays, with frame details in VideoDataCB or VoiceDataCB;
	 * it extends ECCallbackMarker, as OnMakeCallBackListener does.
	 */
	interface OnMediaDataCallBackListener extends ECCallbackMarker{
		/**
		 * 捕获到视频帧的数据
		 * @param data 视频帧数据
		 * @param videoDataCB 视频帧信息
		 */
		void onVideoCallBack(byte[] data , VideoDataCB videoDataCB);
		
		/**
		 * 捕获到音频帧的数据
		 * @param data 音频帧数据
		 * @param voiceDataCB 音频帧信息
		 */
		void onAudioCallBack(byte[] data , VoiceDataCB voiceDataCB);
		
	}

	/** 开启视频水印功能 **/
	int setVideoWatermark(String callId, String param1, int param2, String param3, int param4, int param5, String param6, String param7, int param8, int param9, int param10);
	
	void setNeedCapture(boolean needCapture);

	/** 设置GL显示窗口 **/
	void setGlDisplayWindow(ECOpenGlView localRender, ECOpenGlView remoteRender, ECOpenGlView pipView, ECOpenGlView remoteShareRender);

	/**
	 * Two-view form of the four-view overload above, for a local and a remote render only.
	 */
	void setGlDisplayWindow(ECOpenGlView localRender, ECOpenGlView remoteRender);
	
	void controlRemoteVideoEnable(boolean enable);

    /**
     * Takes ECVoIPCallManager.OnCallProcessDataListener, so an OnCallProcessMultiDataListener,
     * which extends it, can be passed as well.
     */
    void setProcessDataEnabled(String voipid, boolean audioCB, boolean videoCB, ECVoIPCallManager.OnCallProcessDataListener listener);

	/**
	 * Recording pairs: playout recording is per call and needs a call ID, while microphone and
	 * sent-voice recording take only a file path; each start has a matching stop.
	 */
	int startRecordPlayout(String callId, String path);
	int stopRecordPlayout(String callId);
	int startRecordMicrophone(String path);
	int stopRecordMicrophone();
	int startRecordSendVoice(String path);
	int stopRecordSendVoice();

    void setOutGoingRingUrl(boolean userRingTone, String url);
    int setPlayoutGain(String callId, float gain);
    // 变声
    int setMagicSound(String callId, boolean use, int index, int player);

    // 变声
    int setEasyMagicSound(String callId, boolean use, int index);

	/** 关闭多次编码开关 **/
	int setCodecRed(boolean enable);

	/** 设置MTU接口 **/
	int setMTU(int mtu);

	/** 设置Video带宽码率 **/
	void setVideoBitRates(int videoKbps);

	/** 编解码器开关 **/
	boolean getCodecEnabled(Codec enable);
	/**
	 * Write side of getCodecEnabled; each Codec constant is switched separately.
	 */
	void setCodecEnabled(Codec type, boolean enable);

	/** 设置keepalive时间 **/
	int setRtpKeepaliveInterval(int audio, int seconds);

	/** SRTP加密通信 **/
	int setSrtpEnabled(boolean enabled ,SrtpMode type ,int keybits ,String key);

	/**
	 *
	 * 设置音量级别状态
	 * @param softenable
	 * @param autoTrans
     */
	int setAudiolevelStatus(boolean softenable, boolean autoTrans);

	/** 视频滤镜开关 **/
	void setVideoFilterEnable(boolean enable);

    void setAudioTrackPlayStreamType(int streamType);

	/**
	 * set kernal put out audio
	 */
	int setAudioManagerMode(int mode) ;

	/**
	 *
	 *    设置打马赛克(仅仅发送到远端)
	 *    @param shieldMosaic true 是需要马赛克
	 *   											false:否
	 */
	int setShieldMosaic(boolean shieldMosaic);

	/**
	 *
	 *    设置Level IDC
	 *    @param levelIdc 流水等级
	 *    @param flushInbandRate 分辨率
	 *    @param frameRate 帧率
	 *    @param RateType  码率类型
	 */
	int setLevelIdc(int levelIdc,int flushInbandRate,float frameRate,int RateType);

	/**
	 * Rotation choices for selectCamera: one automatic setting and four fixed angles.
	 */
	enum Rotate {
		ROTATE_AUTO,
		ROTATE_0,
		ROTATE_90,
		ROTATE_180,
		ROTATE_270
	}

	/**
	 * Modes for setAudioConfigEnabled and getAudioConfigMode, grouped by prefix under the three
	 * AudioType values.
	 */
	enum AudioMode {
		AGC_Unchanged,
		AGC_Default,
		AGC_AdaptiveAnalog,
		AGC_AdaptiveDigital,
		AGC_FixedDigital,
		EC_Unchanged,
		EC_Default,
		EC_Conference,
		EC_Aec,
		EC_Aecm,
		NS_Unchanged,
		NS_Default,
		NS_Conference,
		NS_LowSuppression,
		NS_ModerateSuppression,
		NS_HighSuppression,
		NS_VeryHighSuppression
	}

	/**
	 * Keys for setAudioConfigEnabled, getAudioConfig and getAudioConfigMode.
	 */
	enum AudioType {
		AUDIO_AGC,
		AUDIO_EC,
		AUDIO_NS
	}

	/**
	 * Choices for setSrtpEnabled.
	 */
	enum SrtpMode {
		USER,
		STANDARD
	}

	/**
	 * Keys for getCodecEnabled and setCodecEnabled.
	 */
	enum Codec {
		Codec_iLBC,
		Codec_G729,
		Codec_PCMU,
		Codec_PCMA,
		Codec_H264,
		Codec_SILK8K,
		Codec_AMR,
		Codec_VP8,
		Codec_SILK16K,
		Codec_OPUS48,
		Codec_OPUS16,
		Codec_OPUS8
	}

}
