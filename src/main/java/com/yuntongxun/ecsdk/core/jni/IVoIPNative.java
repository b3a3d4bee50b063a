/*
 * Declares static JNI entry points for calls: call control, audio and video settings, codec
 * options, recording and RTP dumps, snapshots, statistics and callback registration. The class
 * keeps no state, and each setting or action is a single native call. Call-control results differ
 * in type: makeCall, pauseCall and resumeCall return a String, while acceptCall, rejectCall and
 * releaseCall return an int.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.CameraInfo;

public class IVoIPNative {

    /**
     * setSDPProfile and setSDPProfileJ share the (int, int) signature but are distinct native
     * methods; setLevelIdc and setLevelIdcJ likewise share the (int, int, float, int) shape.
     */
    public static native int setSDPProfile(int audio, int video);

    public static native void setAudioCodecPacsizeScale(float scale);

    public static native int setCodecNack(boolean enable, boolean isSend);

    public static native int setCodecRed(int profile);

    public static native void setSrtpEnable(int receive, int send);

    public static native int setLevelIdcJ(int sp, int mp, float bw, int audioDistance);

    public static native int setUserName(String servers);

    public static native int setCodecEnabled(int codec, boolean enabled);

    public static native int setEasyMagicSound(String channel, boolean type, int value);

    public static native int setBeautyFilter(boolean flag);

    public static native int setMute(boolean mute);

    public static native int setLevelIdc(int id, int index, float level, int valueInt);

    public static native int setRequestKeyFrameMode(int flag);

    /**
     * The gain is a float per call id; setAudioMicrophoneGain takes the same pair of arguments.
     */
    public static native int setPlayoutGain(String callId, float param);

    public static native String getStatsReports();

    public static native int setVideoViewFull(String dest, String video, String cloneCallId, String abrSetting);

    public static native void setVideoBitRates(int bitrates);

    public static native String getUserData(int type, String callId);

    public static native String makeCall(int callType, String param, String ip);

    /**
     * Eleven positional arguments; reordering or retyping them changes what the native side reads.
     */
    public static native int setVideoWatermark(String content, String target, int range, String param, int i1, int i2, String watermark, String range2, int i3, int i4, int i5);

    public static native int getAudioConfigMode(int i);

    public static native String getNetworkStatistic(String param);

    public static native String resumeCall(String callId);

    public static native int setRtpKeepaliveInterval(int sipUrl, int port);

    public static native String getCallStatistics(String callId, boolean verifyResult);

    public static native String sendCmdToRest(int i, String cmd, String param);

    public static native int getLocalVideoSnapshot(String callId, String path);

    public static native int selectCamera(int id, int width, int selfDownloadSum, int fdeTemFilter, boolean selfCompleted, float defaulttempFilter);

    public static native String makeCallBack(String caller, String callee, String callerData, String calleeData, String param, int i1);

    public static native String queryCall();

    /**
     * Typed as Object, so Java does not check what kind of object is passed.
     */
    public static native int setAudioContext(Object activity);

    /**
     * Returns an array of the imported CameraInfo type, so the native side must create instances
     * of that class, and moving or renaming it affects this method.
     */
    public static native CameraInfo[] getCameraInfo();

    public static native boolean getCodecEnabled(int codec);

    public static native int setMTU(int mtu);

    public static native int openVideoPermissionInCall(String callId);

    /**
     * Returns void, so any failure in registering the object and the two strings is not reported
     * back to Java.
     */
    public static native void setVoIPCallBackParams(Object deliverFromObj, String threadName, String deliverMethod);

    public static native int releaseCall(String callId, int reason);

    public static native int setUserData(int type, String data);

    public static native boolean getLoudsSpeakerStatus();

    public static native int requestSwitchCallMediaType(String callId, int callType);

    public static native int setMagicSound(String channel, boolean type, int value, int method);

    public static native int setAudioConfigEnabled(int open, boolean enable, int param);

    public static native int resetVideoView(String callId, String param);

    public static native String getCurrentCall();

    public static native int setSDPProfileJ(int audio, int video);

    public static native int enableLoudsSpeaker(boolean flag);

    /**
     * Sends a single char per call, like CShareMeetingCore.conferenceSendDTMF.
     */
    public static native int sendDTMF(String destCallId, char c);

    public static native boolean getMuteStatus();

    public static native String inviteJoinThreePartConf(String cmd, String cmd2, String cmd3);

    public static native int setSoftSpeak(String channel, boolean type);

    public static native boolean getAudioConfig(int status);

    /**
     * The recording calls pair unevenly. startRecordSendVoice takes a String but
     * stopRecordSendVoice takes none, and startRecordMicrophone takes a path while
     * stopRecordMicrophone takes none. startRecordPlayout and stopRecordPlayout both take Strings.
     */
    public static native int startRecordSendVoice(String param);

    public static native int enableRingBackTone(String path);

    public static native int getRemoteVideoSnapshot(String callId, String path);

    public static native int resetMicCapture(String callId, boolean enable);

    public static native int setNatTraversal(boolean value0);

    public static native int setShieldMosaic(boolean param);

    public static native int startRecordMicrophone(String filePath);

    public static native int responseSwitchCallMediaType(String callId, int callType);

    public static native int setAudiolevelStatus(boolean isReport, boolean isCallback);

    public static native int getCallType(String callId);

    public static native int setLocalShareDevice(String symbol, boolean state);

    public static native int setAudioMicrophoneGain(String callId, float gain);

    /**
     * startRtpDump and stopRtpDump share the call id, the int and the type; only start takes the
     * extra String.
     */
    public static native int startRtpDump(String callId, int i, String callee, int type);

    public static native int startRecordPlayout(String channel, String param);

    public static native int rejectCall(String destCallId, int param2);

    public static native int stopRtpDump(String callId, int i, int type);

    public static native int stopAudioRecord(String param);

    public static native int stopRecordMicrophone();

    public static native int stopRecordPlayout(String param);

    public static native int stopRecordSendVoice();

    public static native String pauseCall(String callId);

    public static native int acceptCall(String acceptCallId, int acceptCallType);

    public static native int setLocalCamera(String localcamera, boolean type);

    public static native int setVideoView(String inviter);

    public static native int setDtxEnabled(boolean enable);

}
