/*
 * Implements the VoIP setup binder stub by forwarding each call to the VoIPCallApi or
 * VoipCallController statics, to IVoIPNative, or to the controller given by setControllers.
 * Enum-typed settings cross the binder as names and are turned back with valueOf, so a name that
 * matches no constant throws IllegalArgumentException before the engine is called. Until
 * setControllers has run with a non-null controller, the methods that need it answer -1 or null,
 * or do nothing.
 */
package com.yuntongxun.ecsdk.core.service;

import android.content.Context;
import android.media.AudioManager;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.call.VoIPCallApi;
import com.yuntongxun.ecsdk.core.call.VoipCallController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

/**
 * Service side of the VoIP setup contract: media, codec, recording and ring settings, answered by
 * the call controller and the native engine.
 */
public class CallServiceBinder extends VoIPSetupService.Stub {

    /**
     * Null until setControllers runs; every method that uses it checks for null first.
     */
    private VoipCallController callController;
    private VoIPCallApi callApi;

    /**
     * Both references are replaced together; a null callController makes the dependent methods
     * fall back again.
     */
    public final void setControllers(VoipCallController callController, VoIPCallApi callApi) {
        this.callController = callController;
        this.callApi = callApi;
    }

    @Override
    public int startRecordPlayout(String callId, String path) {
        return VoipCallController.startRecordPlayout(callId, path);
    }

    @Override
    public int openVideoPermissionInCall(String callId) {
        return VoipCallController.openVideoPermissionInCall(callId);
    }

    @Override
    public int setVideoWatermark(String callId, String imagePath, int imageWidth, String content, int x, int y,
                                 String font, String color, int size, int startX, int startY) {
        return IVoIPNative.setVideoWatermark(callId, imagePath, imageWidth, content, x, y, font, color, size, startX, startY);
    }

    @Override
    public int setLevelIdc(int width, int height, float fps, int level) {
        return VoIPCallApi.setLevelIdc(width, height, fps, level);
    }

    @Override
    public int startRecordMicrophone(String path) {
        return VoipCallController.startRecordMicrophone(path);
    }

    @Override
    public CameraInfo[] getCameraInfos() {
        return VoipCallController.getCameraInfos();
    }

    /**
     * Call audio plays on the voice-call stream.
     */
    @Override
    public int getStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    @Override
    public int startRecordSendVoice(String path) {
        return VoipCallController.startRecordSendVoice(path);
    }

    @Override
    public int initDeviceInApp() {
        // Reports readiness only: -1 before a controller has been supplied and 0 after; nothing is
        // initialised here.
        return callController == null ? -1 : 0;
    }

    @Override
    public int stopRecordPlayout(String callId) {
        return VoipCallController.stopRecordPlayout(callId);
    }

    @Override
    public int getRemoteVideoSnapshot(String callId, String path) {
        return VoIPCallApi.getRemoteVideoSnapshot(callId, path);
    }

    @Override
    public boolean isRegistered(String audioType) {
        // Both must hold: the audio mode switch must be on and the engine's config for the type's
        // ordinal must be set; with the switch off, short-circuiting skips the native query.
        return VoIPCallApi.isAudioModeEnabled()
                && IVoIPNative.getAudioConfig(ECVoIPSetupManager.AudioType.valueOf(audioType).ordinal());
    }

    @Override
    public String getProperty(String audioType) {
        ECVoIPSetupManager.AudioMode mode = VoIPCallApi.getAudioMode(ECVoIPSetupManager.AudioType.valueOf(audioType));
        // A type with no mode gives null instead of a name.
        return mode == null ? null : mode.name();
    }

    @Override
    public String sendCmdToRest(int cmd, String param, String obj) {
        return VoIPCallApi.sendCmdToRest(cmd, param, obj);
    }

    @Override
    public String getCallType(String callId) {
        // The type comes from the controller's current call; a null controller or a null type both
        // give null.
        ECVoIPCallManager.CallType type = callController == null ? null : callController.getCallType();
        return type == null ? null : type.name();
    }

    @Override
    public String getCurrentCall() {
        return VoIPCallApi.getCurrentCall();
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        return VoIPCallApi.getNetworkStatistic(callId);
    }

    @Override
    public int stopRecordMicrophone() {
        return VoipCallController.stopRecordMicrophone();
    }

    @Override
    public int setAudioManagerMode(int mode) {
        // The mode int goes to AudioManager.setMode as given, for example
        // AudioManager.MODE_IN_COMMUNICATION; -1 means no audio service was returned.
        AudioManager audioManager = (AudioManager) SdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return -1;
        }
        audioManager.setMode(mode);
        return 0;
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        return VoIPCallApi.getCallStatistics(callId, isVideo);
    }

    /**
     * Points the engine's video at the current call and returns that call's id.
     */
    @Override
    public String updateVideoView(boolean hasRemoteView, boolean openGl) {
        // With no controller, or no current call, the view is not touched and null is returned.
        String callId = callController == null ? null : callController.getCurrentCallId();
        // The engine binds video only when the caller has a remote view; the id is returned either
        // way, so the caller learns which call is current.
        if (callId != null && hasRemoteView) {
            IVoIPNative.setVideoView(callId);
        }
        return callId;
    }

    @Override
    public int setMTU(int mtu) {
        return IVoIPNative.setMTU(mtu);
    }

    @Override
    public int setRtpKeepaliveInterval(int audio, int seconds) {
        return IVoIPNative.setRtpKeepaliveInterval(audio, seconds);
    }

    @Override
    public int setSDPProfile(int profile, int compatibility) {
        return IVoIPNative.setSDPProfile(profile, compatibility);
    }

    @Override
    public String getNativeCallId() {
        // The same current call id that updateVideoView uses, read without touching the video
        // view.
        return callController == null ? null : callController.getCurrentCallId();
    }

    @Override
    public int stopRecordSendVoice() {
        return VoipCallController.stopRecordSendVoice();
    }

    @Override
    public int getLocalVideoSnapshot(String callId, String path) {
        return VoIPCallApi.getLocalVideoSnapshot(callId, path);
    }

    @Override
    public String getStatsReports() {
        return VoIPCallApi.getStatsReports();
    }

    @Override
    public String inviteJoinThreePartConf(String confId, String member, String voipAccount) {
        return VoIPCallApi.inviteJoinThreePartConf(confId, member, voipAccount);
    }

    @Override
    public boolean getCodecEnabled(String codec) {
        // Codec names arrive as strings, and valueOf maps them back to ECVoIPSetupManager.Codec.
        return VoIPCallApi.isCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec));
    }

    @Override
    public String queryCall() {
        return VoIPCallApi.queryCall();
    }

    @Override
    public int setAudiolevelStatus(boolean enableAgc, boolean enableNoiseSuppression) {
        return VoIPCallApi.setAudioLevelStatus(enableAgc, enableNoiseSuppression);
    }

    @Override
    public int setMute(boolean mute) {
        return VoIPCallApi.setMute(mute);
    }

    @Override
    public int setShieldMosaic(boolean shield) {
        return VoIPCallApi.setShieldMosaic(shield);
    }

    @Override
    public int setAudioConfigEnabled(String audioType, boolean enable, String mode) {
        // Both the type and the mode are rebuilt from names, so an unknown name in either throws
        // before VoIPCallApi is reached.
        return VoIPCallApi.setAudioType(ECVoIPSetupManager.AudioType.valueOf(audioType), enable,
                ECVoIPSetupManager.AudioMode.valueOf(mode));
    }

    @Override
    public int setPlayoutGain(String callId, float gain) {
        return VoIPCallApi.setPlayoutGain(callId, gain);
    }

    @Override
    public int setMagicSound(String callId, boolean enabled, int voice, int volume) {
        return VoIPCallApi.setMagicSound(callId, enabled, voice, volume);
    }

    @Override
    public int setSpeakerphone(boolean loudSpeaker) {
        return VoIPCallApi.setLoudspeakerEnabled(loudSpeaker);
    }

    @Override
    public int setAudioMicrophoneGain(String callId, float gain) {
        return VoIPCallApi.setAudioMicrophoneGain(callId, gain);
    }

    @Override
    public int setSrtpEnabled(boolean enabled, String srtpMode, int cryptType, String key) {
        // When disabled the first argument is 0, and when enabled it is cryptType; for example,
        // enabled with cryptType 2 passes 2. The SRTP mode goes as its enum ordinal, and the
        // method always returns 0.
        IVoIPNative.setSrtpEnable(enabled ? cryptType : 0, ECVoIPSetupManager.SrtpMode.valueOf(srtpMode).ordinal());
        return 0;
    }

    @Override
    public int setEasyMagicSound(String key, boolean enable, int volume) {
        return VoIPCallApi.setEasyMagicSound(key, enable, volume);
    }

    @Override
    public void stopIncomingMedia() {
        // Silencing the ring needs the controller; without one the call does nothing.
        if (callController != null) {
            callController.silenceRing();
        }
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        return VoIPCallApi.getLoudspeakerStatus();
    }

    @Override
    public boolean getMuteStatus() {
        return VoIPCallApi.isMuted();
    }

    @Override
    public void selectCamera(int cameraIndex, int capabilityIndex, int fps, String rotate, boolean force, float scaled) {
        // The rotate name is turned back into ECVoIPSetupManager.Rotate before the camera is
        // selected, so an unknown name throws first.
        VoipCallController.selectCamera(cameraIndex, capabilityIndex, fps, ECVoIPSetupManager.Rotate.valueOf(rotate), force, scaled);
    }

    /**
     * Keeps the ring chosen for one moment of a call (InComing, OutGoing, HangUp, Disconnect,
     * Ring_silent) under that name, for the ring player to read.
     */
    @Override
    public void setRingTone(boolean custom, String kind, String url) {
        // A ring that is not custom stores an empty string for that kind, replacing any URL stored
        // before; for example, setRingTone(false, "HangUp", url) sets the HangUp entry to empty.
        ValueCache.putValue(kind, custom ? url : "");
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
        VoipCallController.setUserInfo(userInfo);
    }

    @Override
    public void setCodecEnabled(String codec, boolean enable) {
        VoIPCallApi.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enable);
    }

    @Override
    public void setAudioCodecPacsizeScale(float scale) {
        VoIPCallApi.setAudioCodecPacsizeScale(scale);
    }

    @Override
    public void setNatTraversal(boolean enabled) {
        VoIPCallApi.setNatTraversal(enabled);
    }

    @Override
    public void setVideoBitRates(int videoKbps) {
        VoIPCallApi.setVideoBitRates(videoKbps);
    }

    @Override
    public void setSrtpEnable(int receive, int send) {
        VoIPCallApi.setSrtpEnable(receive, send);
    }

    @Override
    public void setHangUpRing(boolean custom, String kind, String url) {
        // The hang-up ring is stored in the same cache as every other ring, keyed by name, so kind
        // alone decides which entry changes.
        setRingTone(custom, kind, url);
    }
}
