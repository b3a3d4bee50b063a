/*
 * Static facade over the native VoIP engine: most methods log their arguments, pass them to
 * IVoIPNative and return its result unchanged. Audio type and mode questions go to
 * CallEnvironment, listener registration to VoIPCallbackRegistry, and status notices and speaker
 * state also to the SDK's AudioPlayer. Many methods turn a null call id into an empty string
 * before the native call, and enum arguments cross as ordinals, so native code depends on enum
 * declaration order. Two methods parse JSON text from native code into NetworkStatistic and
 * CallStatisticsInfo, returning null when the text is empty or cannot be parsed.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.VoIPCallback;
import com.yuntongxun.ecsdk.core.voip.VoIPCallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoIP通话JNI接口调用
 */
public class VoIPCallApi {

    /**
     * 日志接口对象
     */
    private static final String TAG = Logger2.getLogTag(VoIPCallApi.class);

	/**
	 * 设置视频编码级别
	 *
	 * @param width  宽度
	 * @param height 高度
	 * @param fps    帧率
	 * @param level  级别
	 */
	public static int setLevelIdc(int width, int height, float fps, int level) {
		Logger2.d(TAG, "setLevelIdc width " + width + " height " + height + " fps " + fps + " level " + level);
		// Values are not checked here; the native result is returned as is.
		return IVoIPNative.setLevelIdc(width, height, fps, level);
	}

	/**
	 * 信令发送自定义命令
	 *
	 * @return
	 */
    public static String sendCmdToRest(int cmd, String param, String obj) {
        return IVoIPNative.sendCmdToRest(cmd, param, obj);
    }

	public static String inviteJoinThreePartConf(String confId, String member, String voipAccount){
		return IVoIPNative.inviteJoinThreePartConf(confId, member, voipAccount);
	}

    /**
     * 设置音频采集参数
     *
     * @param scale 缩放比例
     */
    public static void setAudioCodecPacsizeScale(float scale) {
        Logger2.d(TAG, "setAudioCodecPacsizeScale is =" + scale);
        IVoIPNative.setAudioCodecPacsizeScale(scale);
    }

	/**
	 * 设置码率
	 *
	 * @param bitkbps 要调整到的码率，单位为kbps
	 *
	 * */
    public static void setVideoBitRates(int bitkbps) {
		IVoIPNative.setVideoBitRates(bitkbps);
		Logger2.d(TAG, "set video bit rates %d", bitkbps);
	}

	/**
	 * 设置音频类型
	 *
	 * @param type 音频类型
	 */
    public static int setAudioType(ECVoIPSetupManager.AudioType type, boolean switchOfAudio, ECVoIPSetupManager.AudioMode audioMode) {
		// CallEnvironment applies type, switch and mode together; its int result is returned.
		return CallEnvironment.setAudioConfig(type, switchOfAudio, audioMode);
	}

	public static void setSrtpEnable(int switchOfSrtp, int policy) {
		IVoIPNative.setSrtpEnable(switchOfSrtp, policy);
	}

	/**
	 * 注册VoIP回调代理
	 *
	 * @param listener listener
	 */
	public static void setVoIPListener(VoIPCallback listener) {
		// The registration lives in VoIPCallbackRegistry, not in this class, and clearVoIPListener
		// undoes it there.
		VoIPCallbackRegistry.register(listener);
	}

	/**
	 * 注销VoIP回调代理
	 */
	public static void clearVoIPListener() {
		VoIPCallbackRegistry.unregister();
	}

	/**
	 * 设置Codec Enabled
	 *
	 * @param codec   codec
	 * @param enabled enabled
	 * @return
	 */
    public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
		// -1 is returned for a null codec without reaching native code.
		int ret = -1;
		if (null == codec ) {

			Logger2.error(TAG, "set codec error Codec null");
			return ret;
		}
		// The codec is identified to native code by its ordinal, so reordering Codec constants
		// changes which codec is switched.
		ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);

		Logger2.d(TAG, "set codec %s , enabled %b ret %d", codec, enabled, ret);
		return ret;
	}

	/**
	 * 发送 DTMF 字符
	 *
	 * @param pstrDTMF DTMF字符
	 * @return 底层调用返回值
	 */

    public static int sendDtmf(String callId, char pstrDTMF) {
        // A null callId becomes an empty string before the native call; the native return code is
        // passed back unchanged.
        int ret = IVoIPNative.sendDTMF(StringUtils.nullAsEmpty(callId), pstrDTMF);

		Logger2.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", StringUtils.nullAsEmpty(callId), pstrDTMF, ret);
		return ret;
	}

	/**
	 * 设置请求切换音视频
	 *
	 * @param callId   通话ID
	 * @param callType 音视频类型
	 */
	public static void requestSwitchCallMediaType(String callId,ECVoIPCallManager.CallType callType) {

		// Only VIDEO maps to 1; any other CallType, null included, is sent as 0.
		int type = 0;

		if (callType == ECVoIPCallManager.CallType.VIDEO) {
			type = 1;
		}

		// The native result is only logged; callers get no status back.
		int ret = IVoIPNative.requestSwitchCallMediaType(StringUtils.nullAsEmpty(callId), type);
		Logger2.d(TAG, "switch call media type request callid %s callType %s ret %d", callId, callType, ret);
	}

	/**
	 * 响应请求切换音视频
	 *
	 * @param callId 通话ID
	 * @param action 请求切换的动作是否接受
	 */
	public static void responseSwitchCallMediaType(String callId, ECVoIPCallManager.SwitchMediaTypeAction action) {

		// action must not be null, since its ordinal is read before the native call; native code
		// sees the constant's declaration position.
		int ret = IVoIPNative.responseSwitchCallMediaType(StringUtils.nullAsEmpty(callId), action.ordinal());
		Logger2.d(TAG, "response switch call media type callid %s action %s ret %d", callId, action, ret);
	}

	/**
	 * 获取视频抓拍快照
	 * @param callId  通话ID
	 * @param url 文件路径
	 **/
    public static int getLocalVideoSnapshot(String callId, String url) {
        // callId is passed as given, with no null-to-empty conversion.
        return IVoIPNative.getLocalVideoSnapshot(callId, url);
    }

	/**
	 * 获取对端视频抓拍快照
	 * @param callId 通话ID
	 * @param url 文件路径
	 * **/
    public static int getRemoteVideoSnapshot(String callId, String url) {
        return IVoIPNative.getRemoteVideoSnapshot(callId, url);
    }


	/**
	 * 设置视频水印接口
     * @param callId 通话ID
     * @param imagePath 水印路径
     * @param imageWidth 水印宽度
     * @param content 水印文本内容
     * @param fontSize 水印字体
     * @param color 水印颜色
     * @param fontPath 水印字体路径
     * @param fontFileName 字体文件名称
     * @param pointX 水印位置坐标X
     * @param pointY 水印位置坐标Y
     * @param alpha 水印透明度
	 * */
    public static int setVideoWatermark(String callId, String imagePath, int imageWidth, String content,
                                        int fontSize,int color,String fontPath,
                                        String fontFileName,int pointX,int pointY, int alpha) {
        Logger2.d(TAG, "setVideoWatermark ");
        // All eleven watermark values go to native code in the order received.
        return IVoIPNative.setVideoWatermark(callId, imagePath, imageWidth, content, fontSize,
        		color, fontPath, fontFileName,pointX, pointY, alpha);
    }

	/**
	 * 设置音频参数接口
	 *
	 * @param callId        回话ID
	 * @param switchOfSound 是否开启变声
	 * @param pitch         音调
	 * @param temp          节奏
	 */
    public static int setMagicSound(String callId, boolean switchOfSound, int pitch, int temp) {

		Logger2.d(TAG, "setMagicSound callId %s ,pitch %d ,temp %d", callId, pitch, temp);
		// pitch and temp pass unchanged; no bounds are applied here.
		return 	IVoIPNative.setMagicSound(callId, switchOfSound, pitch, temp);
	}

    /**
     * 设置音频通话中伪装音接口
     *
     * @param callId 回话ID
     * @param enable 是否开启伪装音效
     * @param pitch  音调
     */
    public static int setEasyMagicSound(String callId, boolean enable, int pitch) {
        Logger2.d(TAG, "setEasyMagicSound");
        return IVoIPNative.setEasyMagicSound(callId, enable, pitch);
    }

	/**
	 * 设置mtu接口
	 *
	 * @param mtu mtu
	 */
    public static int setMtu(int mtu) {
        Logger2.d(TAG, "setMTU " + mtu);
        return IVoIPNative.setMTU(mtu);
    }

    /**
     * @param profileIndication
     * @param profileCompatibility
     */
    public static int setSdpProfile(int profileIndication, int profileCompatibility) {
        Logger2.d(TAG, "setSDPProfile profileIndication " + profileIndication + " profileCompatibility " + profileCompatibility);
        return IVoIPNative.setSDPProfile(profileIndication, profileCompatibility);

    }

	/**
	 * 开启关闭静音模式
	 *
	 * @param mute mute
	 */
    public static int setMute(boolean mute) {
        // The mute flag lives in native code; isMuted reads it back from there rather than from a
        // Java field.
        int ret = IVoIPNative.setMute(mute);

		Logger2.d(TAG, "set call mute %B  , ret %d ", mute, ret);
		return ret;
	}

	/**
	 * 获取静音状态
	 *
	 * @return mute mute
	 */
	public static boolean isMuted() {
		boolean isMute = IVoIPNative.getMuteStatus();

		Logger2.d(TAG, "get call mute %B", isMute);
		return isMute;
	}

	/**
	 * 开启关闭音频电平模式
	 *
	 * @param isvolume 音量电平
	 * @param iscall   通话电平
	 */
    public static int setAudioLevelStatus(boolean isvolume, boolean iscall) {
        return IVoIPNative.setAudiolevelStatus(isvolume, iscall);
	}

	/**
	 * 开启关闭扬声器
	 *
	 * @param loudspeakerEnabled loudspeakerEnabled
	 */
    public static int setLoudspeakerEnabled(boolean loudspeakerEnabled) {
        // The AudioPlayer is told first so its own playback follows the same speaker choice; when
        // there is no player, the native engine is still switched.
        AudioPlayer audioPlayer = SdkContext.getAudioPlayer();
        if (audioPlayer != null) {
            audioPlayer.setSpeakerOn(loudspeakerEnabled);
        }
        // The returned code comes from the native engine, not from the player.
        int ret = IVoIPNative.enableLoudsSpeaker(loudspeakerEnabled);

		Logger2.d(TAG, "set call speaker on %B  , ret %d ", loudspeakerEnabled, ret);
		return ret;
	}

	/**
	 * 获取扬声器启动或关闭
	 *
	 * @return loudspeakerEnabled
	 */
	public static boolean getLoudspeakerStatus() {
		boolean isOpen = IVoIPNative.getLoudsSpeakerStatus();

		Logger2.d(TAG, "get call speaker on %B", isOpen);
		return isOpen;
	}

	/**
	 * 设置麦克风增益
	 *
	 * @param gain gain
	 */
    public static int setAudioMicrophoneGain(String callId, float gain) {
		Logger2.d(TAG, "setAudioMicrophoneGain");
		return IVoIPNative.setAudioMicrophoneGain(callId, gain);
	}

	/**
	 * 设置喇叭增益
	 *
	 * @param gain gain
	 */
    public static int setPlayoutGain(String callId, float gain) {
		Logger2.d(TAG, "setPlayoutGain");
		return IVoIPNative.setPlayoutGain(callId, gain);
	}

	/**
	 * 设置rtp包心跳间隔
	 *
	 * @param audio  音频间隔
	 * @param second 视频间隔
	 */
    public static int setRtpKeepaliveInterval(int audio, int second) {
        Logger2.d(TAG, "setRtpKeepaliveInterval audioInterval " + audio + " videoInterval " + second);
        return IVoIPNative.setRtpKeepaliveInterval(audio, second);
    }

	/**
	 * 设置NAT穿越
	 *
	 * @param enabled enabled
	 */
	public static void setNatTraversal(boolean enabled) {
		Logger2.d(TAG, "setNatTraversal = " + enabled);
		IVoIPNative.setNatTraversal(enabled);
	}


    /**
     * 更新通话状态提示
     *
     * @param isFront UI是否在前台
     * @param callId  通话ID
     * @param desc    文本提示内容
     */
    public static void updateCallStatus(boolean isFront, String callId, String desc) {
        // Needs SdkContext to hold an AudioPlayer, since the call is made on it directly.
        SdkContext.getAudioPlayer().notifyCallStatus(isFront, callId,desc);
    }

	/**
	 * 音频模式是否启用
	 */
    public static boolean isAudioModeEnabled() {
		return CallEnvironment.isAudioModeEnabled();
	}

	/**
	 * 获取音频模式
	 *
	 * @param audioType
	 */
	public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType audioType) {
		return CallEnvironment.getAudioMode(audioType);
	}

	/**
	 * 设置屏蔽马赛克
	 *
	 * @param yesOrNo
	 */
    public static int setShieldMosaic(boolean yesOrNo) {
        return IVoIPNative.setShieldMosaic(yesOrNo);
    }

	/**
	 * 获取当前正在进行的会话信息
	 **/
	public static String getCurrentCall() {
		return IVoIPNative.getCurrentCall();
	}

	public static String getStatsReports() {
		Logger2.d(TAG, "getStatsReports");
		return IVoIPNative.getStatsReports();
	}

	/**
	 * 查询通话
	 **/
	public static String queryCall() {
		Logger2.d(TAG, "queryCall");
		return IVoIPNative.queryCall();
	}

    /**
     * 获取网络状态
     *
     * @param callId 通话ID
     */
    public static NetworkStatistic getNetworkStatistic(String callId) {

        // Native code returns the statistics as JSON text, e.g. {"duration":30,"wifiRx":2048}
        // fills only duration and wifiRx; absent keys keep NetworkStatistic defaults.
        String statics = IVoIPNative.getNetworkStatistic(StringUtils.nullAsEmpty(callId));

        if (!StringUtils.isEmpty(statics)) {
            JSONObject jsonObject = null;
            try {
                NetworkStatistic statistic = new NetworkStatistic();
                jsonObject = new JSONObject(statics);
                // Each key is checked with has() first, so an absent key is skipped; a present
                // value that cannot be read as a number throws JSONException and the whole result
                // becomes null.
                if (jsonObject.has("duration")) {
                    statistic.setDuration(jsonObject.getInt("duration"));
                }

                if (jsonObject.has("mobileTx")) {
                    statistic.setMobileTxBytes(jsonObject.getInt("mobileTx"));
                }

                if (jsonObject.has("mobileRx")) {
                    statistic.setMobileRxBytes(jsonObject.getInt("mobileRx"));
                }

                if (jsonObject.has("wifiTx")) {
                    statistic.setWifiTxBytes(jsonObject.getInt("wifiTx"));
                }

                if (jsonObject.has("wifiRx")) {
                    statistic.setWifiRxBytes(jsonObject.getInt("wifiRx"));
                }

                return statistic;
            } catch (JSONException e) {
				// A parse failure is logged and falls through to the error log and null return
				// below.
				Logger2.exception(TAG, e, "get JSONException");
            }

        }
				// Reached for empty text and for parse failures, so callers must handle null.
				Logger2.error(TAG, "get network statistic error %s ", statics);
        return null;
    }

    /**
     * 获取会话统计信息
     *
     * @param callId         通话ID
     * @param isReceiveAudio 是否接收音频
     */
    public static CallStatisticsInfo getCallStatistics(String callId, boolean isReceiveAudio) {
        // The call id and the isReceiveAudio flag both go to native code; the JSON reply is read
        // the same way as the network statistics.
        String statics = IVoIPNative.getCallStatistics(StringUtils.nullAsEmpty(callId), isReceiveAudio);

        if (!StringUtils.isEmpty(statics)) {
            JSONObject jsonObject = null;
            try {
                CallStatisticsInfo statistic = new CallStatisticsInfo();
                jsonObject = new JSONObject(statics);

                // Same rule as above: present keys are read with getInt, absent ones keep
                // CallStatisticsInfo defaults, e.g. {"rttMs":45} sets only rttMs.
                if (jsonObject.has("fractionLost")) {
                    statistic.setFractionLost(jsonObject.getInt("fractionLost"));
                }

                if (jsonObject.has("cumulativeLost")) {
                    statistic.setCumulativeLost(jsonObject.getInt("cumulativeLost"));
                }

                if (jsonObject.has("extendedMax")) {
                    statistic.setExtendedMax(jsonObject.getInt("extendedMax"));
                }

                if (jsonObject.has("jitterSamples")) {
                    statistic.setJitterSamples(jsonObject.getInt("jitterSamples"));
                }


                if (jsonObject.has("rttMs")) {
                    statistic.setRttMs(jsonObject.getInt("rttMs"));
                }

                if (jsonObject.has("bytesSent")) {
                    statistic.setBytesSent(jsonObject.getInt("bytesSent"));
                }

                if (jsonObject.has("packetsSent")) {
                    statistic.setPacketsSent(jsonObject.getInt("packetsSent"));
                }

                if (jsonObject.has("bytesReceived")) {
                    statistic.setBytesReceived(jsonObject.getInt("bytesReceived"));
                }

                if (jsonObject.has("packetsReceived")) {
                    statistic.setPacketsReceived(jsonObject.getInt("packetsReceived"));
                }

                return statistic;

            } catch (JSONException e) {
                Logger2.exception(TAG, e, "get JSONException");
            }

        }
                // Empty text or a parse failure ends in null here.
                Logger2.error(TAG, "get call statistic error %s ", statics);
        return null;
    }

    /**
     * 更新通话状态
     *
     * @param isFront 前台
     */
    public static void updateCallStatusAlt(boolean isFront, String desc, String test) {
        // Passes desc and test in the call-id and description positions of notifyCallStatus.
        SdkContext.getAudioPlayer().notifyCallStatus(isFront, desc, test);
    }

    /**
     * 返回默认结果0
     */
    public static int getDefaultResult() {
        // Constant 0 with no native call.
        return 0;
    }

    public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec) {
        // A null codec answers false without a native query; otherwise native code is asked by the
        // codec's ordinal.
        boolean support = false;
        if (null != codec) {
            support = IVoIPNative.getCodecEnabled(codec.ordinal());
            Logger2.d(TAG, "is codec support %b", support);
        }
        return support;
    }

}
