/*
 * Drives one VoIP call at a time between the native engine and the app. Outgoing calls pass
 * through makeCallInternal, which checks busy state, fills mCallEntry, picks a native call type
 * and records the returned id. Native events return through onVoIPServiceCallback, registered in
 * create, which updates the shared state and routes call states through dispatchCallEvent to a
 * meeting delegate or CallCallback, with tones from applyAudioRouting. Release runs from
 * releaseCall or a native release event through tryReleaseCall into releaseCallResources, which
 * reports the released state and resets the entry. create must run first; most public static
 * methods forward straight to the native layer.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.SdkConfig;
import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.call.userdata.UserDataStore;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.util.StringCodec;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.service.VoipService;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.state.VoipStateListener;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoIP Call controller.
 */
public class VoipCallController extends ContextHolder implements OnPermissionCallback {
    static final String TAG = Logger2.getTag(VoipCallController.class);

    /**
     * Receivers of the incoming-call broadcast in dispatchIncomingCall must hold this permission.
     * It is built from the package name, so each app that embeds the SDK gets its own permission
     * string.
     */
    public static final String INCOMING_CALL_PERMISSION = SdkContext.getPackageName() + ".permission.INCOMING_CALL";
    /**
     * When set, dispatchCallEvent offers each event to this delegate first, and updateRunningType
     * takes the running type from it.
     */
    private MeetingDelegate mMeetingDelegate;
    /**
     * Receives video ratio changes that the parsed ratio marks as meeting ones; see event 16 in
     * onVoIPServiceCallback.
     */
    private VideoRatioDelegate mVideoRatioDelegate;

    /**
     * 呼叫状态回调接口
     */
    protected CallCallback mCallback;
    /**
     * Only tested for null. When set, resetHold turns the loudspeaker off and updateHoldState
     * unmutes when no native call remains, both through static VoIPCallApi calls.
     */
    private VoIPCallApi mHoldController;
    private TelephonyManager mTelephonyManager;
    /**
     * The call being set up or in progress. makeCallInternal replaces it with a fresh entry, the
     * incoming path resets and refills it, and releaseCallResources resets it after the released
     * state is dispatched.
     */
    CallEntry mCallEntry;
    private CallEntry mSavedEntry;
    /**
     * Refreshed from SdkContext for each incoming call; when it is null, the call is announced
     * with a broadcast instead.
     */
    private PendingIntent mPendingIntent;

    /**
     * Plays the ring, outgoing, busy and hangup tones; it is registered in SdkContext so other SDK
     * code reaches the same player.
     */
    private AudioPlayer mAudioPlayer;
    private int mLastEvent = -1;

    /**
     * RUNNING_TYPE_NONE means idle; any other value makes isCallBusy true, which rejects new
     * outgoing and incoming calls.
     */
    private RunningType mRunningType = RunningType.RUNNING_TYPE_NONE;
    /**
     * Holds the tracked incoming id. addIncomingCallId adds only when the list is empty, and
     * removeCallId clears the whole list on a match.
     */
    private final LinkedList<String> mIncomingCallIds = new LinkedList<>();
    /**
     * Ids added by addOutgoingCallId. tryReleaseCall takes the first of these as the current call,
     * ahead of any incoming id.
     */
    private final LinkedList<String> mOutgoingCallIds = new LinkedList<>();
    private final LinkedList<String> mCallQueue = new LinkedList<>();
    /**
     * Set under the class lock when an incoming event is handled; tryReleaseCall clears it when it
     * frees resources or starts the hangup tone.
     */
    private boolean mIncomingDispatched = false;
    /**
     * Set under the class lock on events 3, 4 and 10, and cleared together with
     * mIncomingDispatched.
     */
    private boolean mMediaReady = false;
    /**
     * Set by releaseCall and rejectCall, cleared by events 2 and 10. While it is set, a native
     * release plays no hangup tone and resources are freed at once.
     */
    boolean mReleasing = false;

    /**
     * True while the hangup tone plays and a delayed ReleaseCallTask is queued; a further
     * tryReleaseCall for the current id returns early while it is set. Cleared by resetCallState,
     * by events 1 and 2, and by makeCallInternal.
     */
    boolean mHangupPending = false;
    /**
     * True when no call is being offered. Events 2 and 10 clear it, and tryReleaseCall sets it
     * again when it releases the current id; acceptCall refuses while it is true.
     */
    private boolean mCallAvailable = true;
    private AudioManager mAudioManager;

    /**
     * Static, so it outlives a single call. It holds a VideoType ordinal that selects
     * double-stream video in makeCallInternal and enableVideoView, and event 7 sets it back to 0.
     */
    private static int sVideoType = ECVoIPCallManager.VideoType.NORMAL.ordinal();
    /**
     * Bound to the looper of the thread that constructs the controller; it runs the delayed
     * ReleaseCallTask posted during the hangup tone.
     */
    private Handler mHandler = new Handler();

    /**
     * CallBack Adapter
     */
    private VoipStateListener mCallListener = new CallbackAdapter(this);

    /**
     * Removed from the SDK work handler when a native call id is obtained and when resources are
     * released, so a queued run is cancelled at those points.
     */
    public Runnable mReleaseTask = new CallReleaseTask(this);

    /**
     * Private, so create is the entry point; create also selects a camera and registers the native
     * callback. The telephony service comes from the held context, while the audio service comes
     * from SdkContext's context.
     */
    private VoipCallController(Context context) {
        super(context);
        mTelephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        mPendingIntent = SdkContext.getCallPendingIntent();
        // 初始化铃声播放对象
        mAudioPlayer = new AudioPlayer(context);
        SdkContext.setAudioPlayer(mAudioPlayer);

        mAudioManager = (AudioManager) SdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Pass-throughs like this one return the native result code unchanged, with no argument checks
     * on the Java side.
     */
    public static int stopRtpDump(String callId, int type, int tag) {
        return IVoIPNative.stopRtpDump(callId, type, tag);
    }

    public static int startRtpDump(String callId, int type, String dir, final int gap) {
        return IVoIPNative.startRtpDump(callId, type, dir, gap);
    }


    public static int startRecordPlayout(String callId, String path) {
        return IVoIPNative.startRecordPlayout(callId, path);
    }

    public static int setLocalShareDevice(String callId, boolean enable) {
        return IVoIPNative.setLocalShareDevice(callId, enable);
    }


    public static int setBeautyFilter(boolean enable) {
        return IVoIPNative.setBeautyFilter(enable);
    }


    /**
     * Returns the index of the first capability of at least 640x240 pixels, else 0.
     */
    private static int findCapabilityIndex(CameraCapability[] caps) {
        // The target is 640 * 240 = 153600 pixels. For capabilities 320x240 (76800) and 640x480
        // (307200), the loop returns index 1. If none reach the target, or caps is null or empty,
        // it returns 0 and the caller reads caps[0].
        final int TARGET = 640 * 240;
        int recommend = 0;
        if (null == caps) {
            return recommend;
        }
        for (int i = 0; i < caps.length; i++) {
            CameraCapability cap = caps[i];
            int area = cap.width * cap.height;
            if (area >= TARGET) {
                return i;
            }
        }
        return recommend;
    }

    /**
     * create instant
     */
    public static VoipCallController create(Context context, VoipService callback) {
        // The environment is initialised before the controller is built. The camera step that
        // follows is best effort: the surrounding try swallows any exception, and the
        // do-while(false) lets each break skip straight to callback registration.
        CallEnvironment.init();
        VoipCallController controller = new VoipCallController(context);
        controller.mCallback = callback;

        final int TARGET_FRAME_RATE = 15;
        do {
            try {

                CameraInfo[] topCamera = IVoIPNative.getCameraInfo();
                if (topCamera == null) {
                    break;
                }
                Logger2.e(TAG, "found cameinfos size is " + topCamera.length);
                int length = topCamera.length;
                int defaultCamera = 0;
                for (int i = 0; i < length; i++) {
                    CameraInfo cameraInfo = topCamera[i];
                    if (cameraInfo == null) {
                        continue;
                    }
                    String cameraName = StringUtils.nullAsEmpty(cameraInfo.name);
                    // Picks the first camera whose name contains "Camera i, Facing front,
                    // Orientation " for its own index i; when no name matches, camera 0 is used.
                    if (cameraName.contains("Camera " + i + ", Facing front, Orientation ")) {
                        defaultCamera = i;
                        break;
                    }
                }
                // If this entry is null, the field read throws and the empty catch skips camera
                // selection; null caps break out the same way.
                CameraInfo topCameraInfo = topCamera[defaultCamera];
                CameraCapability[] caps = topCameraInfo.caps;
                if (null == caps) {
                    break;
                }
                int selectCapIndex = findCapabilityIndex(caps);
                CameraCapability topCap = caps[selectCapIndex];
                // Caps the rate at 15 fps: a capability with maxFPS 30 gives 15, and one with
                // maxFPS 10 keeps 10.
                int targetFrameRate = topCap.maxFPS > TARGET_FRAME_RATE ? TARGET_FRAME_RATE : topCap.maxFPS;
                Logger2.d(TAG, "initCameraFacingFront selectCamera");
                // Uses automatic rotation, no forced reset and a scale of 1.
                selectCamera(defaultCamera, selectCapIndex, targetFrameRate, ECVoIPSetupManager.Rotate.ROTATE_AUTO, false, 1);
            } catch (Exception e1) {

            }
        } while (false);

        // The native layer calls back by method name and JNI signature. onVoIPServiceCallback must
        // keep the exact shape (int, String, String, int) returning void, or events stop arriving.
        // Registration happens even when the camera step failed.
        IVoIPNative.setVoIPCallBackParams(controller, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
        return controller;
    }

    public static String getUserData(int type, String account) {
        return IVoIPNative.getUserData(type, account);
    }

    /**
     * encode CallBack Entity to callBackPacket
     */
    public static String encodeCallBack(InnerCallBackEntity callback) {
        // Null fields of the entity become empty strings, so the native call receives no nulls;
        // the last two arguments are fixed to an empty string and 0.
        return IVoIPNative.makeCallBack(StringUtils.nullAsEmpty(callback.getCaller()), StringUtils.nullAsEmpty(callback.getCalled()), StringUtils.nullAsEmpty(callback.getCallerSerNum()), StringUtils.nullAsEmpty(callback.getCalledSerNum()), "", 0);
    }

    /**
     * Set videoView for the userId
     */
    private static String setVideoViewUser(boolean incoming, String userId) {
        // For incoming calls the id gets the "IncomingCall:" prefix, matching getRemoteUser. The
        // method returns the id actually handed to native; releaseCallResources calls it with
        // false and null.
        Logger2.i(TAG, "[setVideoViewUser] userId: %s ", userId);
        if (incoming) {
            userId = buildIncomingUserId(userId);
        }
        IVoIPNative.setVideoView(userId);
        return userId;
    }

    /**
     * 设置两路视频用户对应的视频流
     */
    private static String setVideoViewDoubleStream(boolean isincoming, String remote, String remoteShare) {
        // Only the remote id is prefixed for incoming calls. The share stream id passes as given,
        // and both local ids are sent as empty strings, though the logs print them as null.
        Logger2.i(TAG, "enableVideoView  [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", remote, null, remoteShare, null);
        if (isincoming) {
            Logger2.i(TAG, "enableVideoView  isincoming [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", remote, null, remoteShare, null);
            remote = buildIncomingUserId(remote);
        }
        IVoIPNative.setVideoViewFull(remote, "", remoteShare, "");
        return remote;
    }

    public static void setVideoType(int videoType) {
        // Kept in a static field, so it applies to every later makeCallInternal and
        // enableVideoView until event 7 sets it to 0.
        Logger2.d(TAG, "nativeMakeCall setVideoType : videotype %d", videoType);
        sVideoType = videoType;

    }

    /**
     * Select the capture camera.
     */
    public static void selectCamera(int cameraIndex, int capabilityIndex, int frameRate, ECVoIPSetupManager.Rotate rotateValue,
                                    boolean reset, float scaled) {
        Logger2.i(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B",
                cameraIndex, capabilityIndex, frameRate, rotateValue, reset);
        // The rotation enum is passed to native as its ordinal.
        IVoIPNative.selectCamera(cameraIndex, capabilityIndex, frameRate, rotateValue.ordinal(), reset, scaled);
    }

    public static void setUserInfo(VoIPCallUserInfo info) {
        // A null info is ignored. Otherwise the nickname, phone number and SIP prefix are stored
        // in UserDataStore, null values included.
        if (info != null) {
            String nickName = info.getNickName();
            String phone = info.getPhoneNumber();
            String sipProfix = info.getSipPre();
            UserDataStore.setNickName(nickName);
            UserDataStore.setPhoneNumber(phone);
            UserDataStore.setSipPrefix(sipProfix);
            Logger2.d(TAG, "set user info nickname %s , phone %s ", nickName, phone);
        }
    }

    /**
     * Stop Record-Play ...
     */
    public static int stopRecordPlayout(String callId) {
        return IVoIPNative.stopRecordPlayout(callId);
    }

    /**
     * Set SoftSpeak Status
     */
    public static int setSoftSpeak(String callId, boolean soft) {
        Logger2.d(TAG, "setSoftSpeak by callid ->" + callId);
        return IVoIPNative.setSoftSpeak(callId, soft);
    }

    private void applyAudioRouting(CallEntry currentCall, int event, int reason) {
        // Chooses the tone for a call state. Events 4 and 7, and event 3 for DIRECT calls, stop
        // the ring; 10 plays the outgoing tone; 2 plays the incoming ring; 1 stops the ring and,
        // for busy or declined reasons, plays the busy tone. dispatchCallEvent skips this method
        // for DIRECT calls, while dispatchIncomingCall calls it directly with event 2.
        if (event == 4
                || event == 7
                || (event == 3 && ECVoIPCallManager.CallType.DIRECT == currentCall.callType)) {

            stopRingtone();

        } else if (event == 10) {
            if (mAudioPlayer == null) {
                return;
            }

            Logger2.d(TAG, "begin player outgoing ogg");
            // One device brand gets special handling. On three listed models the audio mode is set
            // to 0 (normal) before the outgoing tone, and on its other models the incoming tone
            // plays instead; the third play argument differs per branch.
            if (android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                Logger2.d(TAG, "adapter for car device outgoing");
                if (android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XUI") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
                    if (mAudioManager != null) {
                        mAudioManager.setMode(0);
                        int value = mAudioManager.getMode();
                        Logger2.e(TAG, "getmode out =" + value);
                    }
                    mAudioPlayer.play(AudioPlayer.Tone.OUTGOING, 100, 3);
                } else {
                    mAudioPlayer.play(AudioPlayer.Tone.INCOMING, 100, -1);
                }
            } else {
                mAudioPlayer.play(AudioPlayer.Tone.OUTGOING, 100, 0);
            }
        } else if (event == 2) {
            if (mAudioPlayer == null) {
                return;
            }
            // Marks the player as ringing for an incoming call before it plays.
            mAudioPlayer.incoming = true;
            // On the two listed models of that brand, the mode is logged, set to MODE_NORMAL and
            // logged again before the ring plays.
            if (android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                Logger2.d(TAG, "adapter for car device incoming");
                if (android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
                    int value = 0;
                    if (mAudioManager != null) {
                        value = mAudioManager.getMode();
                        Logger2.e(TAG, "getmode incoming =" + value);
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                        int valuea = mAudioManager.getMode();
                        Logger2.e(TAG, "getmode incoming = after" + valuea);
                    }
                    mAudioPlayer.play(AudioPlayer.Tone.INCOMING, 100, 3);
                } else {
                    mAudioPlayer.play(AudioPlayer.Tone.INCOMING, 100, 2);
                }
            } else {
                mAudioPlayer.play(AudioPlayer.Tone.INCOMING, 100, 2);
            }
        } else if (event == 1) {
            // 结束铃声播放
            stopRingtone();
            switch (reason) {
                case SdkErrorCode.REMOTE_CALL_BUSY:
                case SdkErrorCode.REMOTE_CALL_DECLINED: {
                    // Marks the controller busy again, so isCallBusy keeps rejecting new calls
                    // while the busy tone plays. On the native failure path, the type was set to
                    // idle just before this dispatch.
                    mRunningType = RunningType.RUNNING_TYPE_VoIP;
                    // 播放忙音
                    mAudioPlayer.setPlayListener(new PlayHangupCallback(this, currentCall));
                    // Re-applies the current loudspeaker setting before the busy tone starts.
                    VoIPCallApi.setLoudspeakerEnabled(VoIPCallApi.getLoudspeakerStatus());

                    boolean playStatus;
                    if (android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                        Logger2.d(TAG, "adapter for car device busy");
                        if (android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
                            int value = 0;
                            if (mAudioManager != null) {
                                value = mAudioManager.getMode();
                                Logger2.e(TAG, "getmode busy =" + value);
                            }
                            playStatus = mAudioPlayer.play(AudioPlayer.Tone.BUSY, 100, 3);
                        } else {
                            playStatus = mAudioPlayer.play(AudioPlayer.Tone.BUSY, 100, -1);
                        }
                    } else {
                        playStatus = mAudioPlayer.play(AudioPlayer.Tone.BUSY, 0, 0);
                    }
                    // If the busy tone could not start, the call is released at once; reason -1
                    // keeps tryReleaseCall from playing the hangup tone.
                    if (!playStatus && currentCall != null) {
                        tryReleaseCall(currentCall.callId, -1);
                    }
                }
                break;

                default: {
                }
                break;
            }
        }
    }

    /**
     * Dispatches a call failure for the given entry.
     */
    private boolean dispatchEntryEvent(CallEntry callEntry, int reason) {
        // Sends event 1 with a null running type, so dispatchCallEvent falls back to mRunningType.
        // It serves failures of an entry that may not be mCallEntry, such as a refused new
        // outgoing call.
        return dispatchCallEvent(null, 1, callEntry, reason);
    }

    /**
     * Dispatches an event for the current call entry.
     */
    private boolean dispatchCurrentEvent(RunningType type, int event, int reason) {
        return dispatchCallEvent(type, event, mCallEntry, reason);
    }


    private boolean dispatchCallEvent(RunningType runningType, int event, CallEntry call, int reason) {

        // Events are first mapped to meeting codes: MIN_VALUE to 7, 1 to 5, 3 to 3, 4 to 4, 7 to
        // 6, 10 to 2, and anything else, event 2 included, to -1. If the delegate returns true,
        // the event is consumed and no VoIP handling follows. The delegate receives mCallEntry's
        // id, not the id of the call argument.
        if (mMeetingDelegate != null) {

            int meetingEvent;
            switch (event) {
                case Integer.MIN_VALUE: {
                    meetingEvent = 7;
                }
                break;

                case 1: {
                    meetingEvent = 5;
                }
                break;

                case 3: {
                    meetingEvent = 3;
                }
                break;

                case 4: {
                    meetingEvent = 4;
                }
                break;

                case 7: {
                    meetingEvent = 6;
                }
                break;

                case 10: {
                    meetingEvent = 2;
                }
                break;

                default: {
                    meetingEvent = -1;
                }
                break;
            }
            if (mMeetingDelegate.onMeetingEvent(meetingEvent, mCallEntry != null ? mCallEntry.callId : null, reason)) {
                Logger2.d(TAG, "dispatch call event for meeting .");
                return true;
            }
        }

        if (runningType == null) {
            runningType = mRunningType;
        }

        // Only the VoIP running type is handled below; any other type, idle included, makes the
        // dispatch return false without notifying.
        if (runningType == RunningType.RUNNING_TYPE_VoIP) {
            if (ECVoIPCallManager.CallType.DIRECT != call.callType) {
                applyAudioRouting(call, event, reason);
            }
            // A 300 ms vibration marks an answered call. A SecurityException, such as one thrown
            // without the vibrate permission, is logged and ignored.
            if (event == 4 && SdkContext.getContext() != null) {
                try {
                    Vibrator vibrator = (Vibrator) SdkContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                } catch (SecurityException e) {
                    Logger2.e(TAG, "GET SecurityException", e);
                }
            }
            if (mCallback != null) {
                ECVoIPCallManager.ECCallState state = null;
                CallCallback callback = mCallback;
                final CallEvents callEvent = new CallEvents();
                if (call != null) {
                    callEvent.setCaller(call.callerId);
                    callEvent.setCallId(call.callId);
                    callEvent.setCalled(call.calledId);
                    callEvent.setCallType(call.callType);
                    callEvent.setDirect(call.incoming ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
                }
                // Maps events to call states: MIN_VALUE to audio permission, 1 to failed, 2 and 3
                // to alerting, 4 to answered, 5 to paused, 6 to paused by remote, 7 to released
                // and 10 to proceeding. An unknown event leaves the state null and is still
                // delivered with its reason.
                switch (event) {
                    case Integer.MIN_VALUE: {
                        state = ECVoIPCallManager.ECCallState.ECCALL_AUDIO_PERMISSION;
                    }
                    break;

                    case 1: {
                        // On that one brand, the player's audio mode is reset when a call fails or
                        // is released.
                        if ((mAudioPlayer != null) && (android.os.Build.BRAND.equalsIgnoreCase("Freescale"))) {
                            mAudioPlayer.resetAudioMode();
                        }
                        state = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                    }
                    break;

                    case 2:
                    case 3: {
                        state = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                    }
                    break;

                    case 4: {
                        if (android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                            // On the two listed models, the mode becomes MODE_IN_COMMUNICATION
                            // once the call is answered.
                            if (android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
                                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                Logger2.e(TAG, "setmode 3 for car");
                            }
                            Logger2.d(TAG, "adapter SetAudioMode for Freescale");
                        }

                        state = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                    }
                    break;

                    case 5: {
                        state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                    }
                    break;

                    case 6: {
                        state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                    }
                    break;

                    case 7: {
                        if (null != mAudioPlayer) {
                            if (android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                                mAudioPlayer.resetAudioMode();
                            }
                        }
                        state = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                    }
                    break;

                    case 10: {
                        state = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                    }
                    break;

                    default: {
                        Logger2.e(TAG, "handle callState error , event %d", event);
                    }
                }
                callEvent.setCallState(state);
                callEvent.setReason(reason);
                callback.notifyCallEvent(callEvent);
            }

            Logger2.d(TAG, "dispatch call event for voip . ， mCallback %s ", mCallback);
            // Returns true for any VoIP dispatch, whether or not a callback is set.
            return true;
        }

        Logger2.d(TAG, "dispatch call event fail type %s .", runningType);
        return false;
    }

    private boolean dispatchIncomingCall(String[] remotes) {
        Logger2.e(TAG, "dispatchIncomingCall callinfo is " + (remotes != null && remotes.length > 0 ? remotes[0] : ""));
        // Needs a current entry with a caller and a call id. Otherwise nothing is announced and
        // false is returned, which sends the incoming path back to idle.
        if (mCallEntry != null && !StringUtils.isNullOrEmpty(mCallEntry.callerId)
                && !StringUtils.isNullOrEmpty(mCallEntry.callId)) {
            // Native ringback is enabled for this call before the app is told about it.
            IVoIPNative.enableRingBackTone(mCallEntry.callId);
            mPendingIntent = SdkContext.getCallPendingIntent();

            Intent intent = new Intent();
            // The extras carry the type, call id and caller. When present, they also carry the
            // push-data segments, with any sud segment already decoded by the caller.
            intent.putExtra("com.ccp.phone.call_type", mCallEntry.callType);
            intent.putExtra("com.ccp.phone.callId", mCallEntry.callId);
            intent.putExtra("com.ccp.phone.caller", mCallEntry.callerId);

            if (remotes != null) {
                intent.putExtra("com.ccp.phone.remote", remotes);
                Logger2.i(TAG, " get remote caller params: %s", StringUtils.join(remotes, ","));
            }

            // Devices from one manufacturer running OS release 5.1.1 take the broadcast path even
            // when a pending intent exists.
            boolean isHUAWEI = false;
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                if (android.os.Build.VERSION.RELEASE.equalsIgnoreCase("5.1.1")) {
                    isHUAWEI = true;
                }
            }

            // Broadcast path: the extras are copied into a VOIP_CALL_ACTION intent marked with
            // notify option type 1. A null context returns false before anything is sent.
            if (mPendingIntent == null || isHUAWEI) {
                Logger2.e(TAG, "Call PendingIntent null , then send broadcast.");
                Context context = VoipCallController.this.context;
                if (context == null) {
                    Logger2.e(TAG, "context null , then ignore.");
                    return false;
                }
                Intent callIntent = new Intent(SdkConfig.VOIP_CALL_ACTION);
                callIntent.putExtras(intent);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.putExtra("sdk_notify_option_type", 1);

                // On one brand and model, the flags are replaced with 0x20, which drops
                // FLAG_ACTIVITY_NEW_TASK, and a sticky broadcast is sent without a permission.
                // Other devices get a normal broadcast limited to holders of
                // INCOMING_CALL_PERMISSION.
                if (android.os.Build.BRAND.equalsIgnoreCase("nubia") && android.os.Build.MODEL.equalsIgnoreCase("NX403A")) {
                    callIntent.setFlags(0x20);
                    context.sendStickyBroadcast(callIntent);
                    Logger2.e(TAG, "notifyIncomingCall sendStickyBroadcast");
                } else {
                    context.sendBroadcast(callIntent, INCOMING_CALL_PERMISSION);
                    Logger2.e(TAG, "notifyIncomingCall sendBroadcast");
                }
                // The ring starts with reason 200 as soon as the broadcast is sent.
                applyAudioRouting(mCallEntry, 2, 200);
                return true;
            } else {
                // Pending-intent path: the extras are filled into the pending intent. If it was
                // cancelled, no ring starts and false is returned.
                boolean sent = true;
                Logger2.e(TAG, "Call PendingIntent send.");
                try {
                    // 发送延时意图
                    mPendingIntent.send(VoipCallController.this.context, 0, intent);
                } catch (PendingIntent.CanceledException e) {
                    sent = false;
                    Logger2.printStackTrace(TAG, e, "got an PendingIntent.CanceledException");
                }
                if (sent) {
                    applyAudioRouting(mCallEntry, 2, 200);
                }
                return sent;
            }
        }
        if (mCallEntry != null) {
            Logger2.d(TAG, "dispatch incoming call error caller %s , callId %s ", mCallEntry.callerId, mCallEntry.callId);
        } else {
            Logger2.d(TAG, "dispatch incoming call error caller null , callId null ");
        }
        return false;

    }


    /**
     * Set Rtk Request Keyframe
     */
    public static int setRequestKeyFrameMode(int type) {
        return IVoIPNative.setRequestKeyFrameMode(type);
    }

    /**
     * Enable or disable the local camera.
     */
    public static int setLocalCamera(String callId, boolean enable) {
        Logger2.d(TAG, "setLocalCamera by callid ->" + callId);
        return IVoIPNative.setLocalCamera(callId, enable);
    }


    public static int setCodecRed(boolean enable) {
        Logger2.d(TAG, "setCodecRed =" + enable);
        return IVoIPNative.setCodecRed(enable ? 1 : 0);
    }


    /**
     * 获取字符串最后一个分割项
     */
    private static String splitLastSegment(String text, String delimiter) {
        String[] segment = null;
        // Splits with TextUtils.split, which treats the delimiter as a regular expression, and
        // returns the last piece. For example, "sud=abc" split on "sud=" gives ["", "abc"] and
        // returns "abc". An empty text yields an empty array, so reading index 0 throws and null
        // is returned.
        try {
            segment = TextUtils.split(text, delimiter);
            int last = segment.length - 1 < 0 ? 0 : segment.length - 1;
            return segment[last];
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }


    /**
     * Release call
     */
    private void tryReleaseCall(String releaseCallId, int cancelReason) {
        // Runs under the class lock shared with the incoming handler. With no tracked ids there is
        // nothing to release, so the player stops and the method returns.
        boolean isInvalidVideoViewParams = false;
        synchronized (VoipCallController.class) {
            if ((mIncomingCallIds == null || mIncomingCallIds.size() == 0) && (mOutgoingCallIds == null || mOutgoingCallIds.size() == 0)) {
                isInvalidVideoViewParams = true;
            }
            if (isInvalidVideoViewParams) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.stop();
                }
                return;
            }

            // 当前通话ID
            String callId = mOutgoingCallIds != null && mOutgoingCallIds.size() > 0 ? mOutgoingCallIds.get(0)
                    : mIncomingCallIds.get(0);
            // The current call is the first outgoing id, else the first incoming one; the check
            // above guarantees that one exists. Releasing that id, or finding it empty, marks the
            // controller available and stops the tone. If a hangup tone is already pending, the
            // method returns here instead.
            if (("".equals(callId) || callId == null) || releaseCallId.equals(callId)) {
                Logger2.i(TAG, "onCallReleased avalible call id");
                mCallAvailable = true;

                if (mHangupPending) {
                    return;
                }
                Logger2.i(TAG, "onCallReleased stop RingPlayer");
                mAudioPlayer.stop();
            }
            // A native release (reason 7) of a call not being released locally plays the hangup
            // tone when that tone is enabled, then frees resources through ReleaseCallTask after
            // 1000 ms. Every other case frees them now; for example, releaseCall passes -1, so the
            // else branch runs immediately.
            if (mAudioPlayer.isToneEnabled(AudioPlayer.Tone.HANGUP) && cancelReason == 7 && !mReleasing) {
                mIncomingDispatched = false;
                mMediaReady = false;
                mAudioPlayer.setPlayListener(new ReleasedCallback(this));
                Logger2.i(TAG, "onCallReleased start play hangup");
                mAudioPlayer.play(AudioPlayer.Tone.HANGUP, 100, 3);
                mHangupPending = true;
                mHandler.postDelayed(new ReleaseCallTask(this, releaseCallId), 1000);
            } else {
                releaseCallResources(releaseCallId);
                mIncomingDispatched = false;
                mMediaReady = false;
            }
        }
    }

    public static int startRecordMicrophone(String callId) {
        return IVoIPNative.startRecordMicrophone(callId);
    }

    public static int resetMicCapture(String callId, boolean enable) {
        Logger2.d(TAG, "resetMicCapture by callid ->" + callId);
        return IVoIPNative.resetMicCapture(callId, enable);
    }

    public static int startRecordSendVoice(String callId) {
        return IVoIPNative.startRecordSendVoice(callId);
    }


    public static String pauseCall(String callId) {
        Logger2.d(TAG, "pauseCall by callid ->" + callId);
        return IVoIPNative.pauseCall(callId);
    }

    public static String resumeCall(String callId) {
        Logger2.d(TAG, "resumeCall by callid ->" + callId);
        return IVoIPNative.resumeCall(callId);
    }

    /**
     * Open receive TwoWayVideo for call;
     */
    public static int openVideoPermissionInCall(String callId) {
        return IVoIPNative.openVideoPermissionInCall(StringUtils.nullAsEmpty(callId));
    }


    public static CameraInfo[] getCameraInfos() {
        return IVoIPNative.getCameraInfo();
    }

    public static int stopRecordMicrophone() {
        return IVoIPNative.stopRecordMicrophone();
    }


    /**
     * Reads the "type" field of a JSON message, 0 if absent or invalid.
     */
    private static int getCallTypeFromJson(String message) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(message);
            if (jObject.has("type")) {
                return jObject.getInt("type");
            }
        } catch (JSONException e) {
        }
        return 0;
    }

    public static int stopRecordSendVoice() {
        return IVoIPNative.stopRecordSendVoice();
    }

    final void releaseCallResources(String callId) {
        // Cancels any queued mReleaseTask first, then clears per-call user data.
        if (SdkContext.getWorkHandler() != null) {
            SdkContext.getWorkHandler().removeCallbacks(mReleaseTask);
        }

        UserDataStore.clearCallData();
        Logger2.d(TAG, "onCallReleased :: call id %s", callId);
        // Only an id found in the tracked lists leads to the teardown below; an unknown id only
        // clears user data. removeCallId also returns true after an exception, so the teardown
        // still runs in that case.
        boolean verifyParams = removeCallId(callId);
        Logger2.d(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, verifyParams);
        if (verifyParams) {

            stopRingtone();
            // update the running type.
            updateRunningType();

            // The meeting delegate may supply a new running type first; the native video view is
            // then set with a null user.
            setVideoViewUser(false, null);

            resetHold();
            updateHoldState();
            Logger2.i(TAG, "onCallReleased :: Being release runningType %s ", mRunningType.getDescription());
            // The type is saved and set to idle before dispatching, so listeners reacting to the
            // release see an idle controller, while the saved type still routes the event through
            // the VoIP branch. The entry is reset only afterwards, so the released event still
            // carries its ids.
            if (mRunningType != RunningType.RUNNING_TYPE_NONE) {
                RunningType type = mRunningType;
                mRunningType = RunningType.RUNNING_TYPE_NONE;
                dispatchCurrentEvent(type, 7, 200);
            }

            if (mCallEntry != null) {
                mCallEntry.reset();
            }
            // SdkContext's call state is reset, and while a service is registered, VoipService
            // stops everything.
            SdkContext.resetCall();
            if (SdkContext.getService() != null) {
                VoipService.stopAll();
            }
        }
    }

    /**
     * The hangup tone has played: its player stops.
     */
    final void releaseCallServiceEntity() {
        stopRingtone();
    }

    /**
     * The delayed release runs: no hangup is pending any more.
     */
    final void resetCallState() {
        mHangupPending = false;
    }

    private boolean removeCallId(String callId) {
        // Each list is scanned, and a match clears the whole list rather than removing one
        // element. The result is true if either list held the id, and a null id matches nothing.
        // Any exception returns true, so the caller still tears the call down.
        try {
            boolean verifyParams = false;
            synchronized (mIncomingCallIds) {
                if (mIncomingCallIds.size() > 0) {
                    Iterator<String> iterator = mIncomingCallIds.iterator();
                    while (iterator.hasNext()) {
                        String temp = iterator.next();
                        if (temp.equals(callId)) {
                            mIncomingCallIds.clear();
                            verifyParams = true;
                            Logger2.i(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d",
                                    callId, mIncomingCallIds.size());
                        } else {
                            Logger2.i(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s", callId, temp);
                        }

                    }
                }
            }
            synchronized (mOutgoingCallIds) {
                if (mOutgoingCallIds.size() > 0) {
                    Iterator<String> iterator = mOutgoingCallIds.iterator();
                    while (iterator.hasNext()) {
                        String temp = iterator.next();
                        if (temp.equals(callId)) {
                            mOutgoingCallIds.clear();
                            verifyParams = true;
                            Logger2.i(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d",
                                    callId, mIncomingCallIds.size());
                        } else {
                            Logger2.i(TAG, "onCallReleased:: removed outgoing call id failed, it's no equals" +
                                    "call id: %s , first = %s", callId, temp);
                        }

                    }
                }
            }
            return verifyParams;
        } catch (Exception e) {
            Logger2.printStackTrace(TAG, e, "get Exception ");
            return true;
        }

    }

    private void stopRingtone() {
        if (mAudioPlayer != null) {
            // 结束铃声播放
            mAudioPlayer.stop();
        }
    }

    private boolean addOutgoingCallId(String callId) {
        // Rejects empty ids and an idle running type, so makeCallInternal must set mRunningType
        // before calling this. Duplicate ids are not filtered.
        if (StringUtils.isNullOrEmpty(callId) || mRunningType == null || mRunningType == RunningType.RUNNING_TYPE_NONE) {
            Logger2.e(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, mOutgoingCallIds);
            return false;
        }
        synchronized (mOutgoingCallIds) {
            if (!TextUtils.isEmpty(callId)) {
                boolean isAddSuccess = mOutgoingCallIds.add(callId);
                Logger2.d(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, mOutgoingCallIds);
                return isAddSuccess;
            }
        }
        Logger2.e(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, mOutgoingCallIds);
        return false;
    }

    private String enableVideoView() {
        // Sets the native video view for the current entry and returns the user id used, or null
        // when none was set. POLYCOM_DOUBLE_CURRENT_CALL uses a single view for the peer. VIDEO
        // uses the double-stream view when sVideoType selects it, and otherwise a single view only
        // with no meeting delegate, a non-empty peer and the NORMAL type. Other call types set
        // nothing.
        if (mCallEntry == null) {
            Logger2.e(TAG, "video view is null or CallEntry null");
            return null;
        }

        String currentCapture = null;
        Logger2.e(TAG, "enableVideoView begin ");
        if (mCallEntry.callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL) {
            currentCapture = mCallEntry.getPeerId();
            Logger2.e(TAG, "enableVideoView end  poly");
            currentCapture = setVideoViewUser(mCallEntry.incoming, currentCapture);

        } else if (mCallEntry.callType == ECVoIPCallManager.CallType.VIDEO) {
            //判断是否为双路，双路和单路都使用不同的接口
            String captureUser = mCallEntry.getPeerId();
            Logger2.e(TAG, "enableVideoView end ");
            if (sVideoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                Logger2.d(TAG, "enableVideoView sVideoTypeDouble capture= " + captureUser);
                currentCapture = setVideoViewDoubleStream(mCallEntry.incoming, captureUser, "remoterShare");
            } else {
                boolean verifyParams = mMeetingDelegate == null;
                if (verifyParams && !StringUtils.isNullOrEmpty(captureUser)) {
                    if (sVideoType == ECVoIPCallManager.VideoType.NORMAL.ordinal()) {
                        Logger2.d(TAG, "enableVideoView sVideoType = " + captureUser);
                        return setVideoViewUser(mCallEntry.incoming, captureUser);
                    }
                    if (sVideoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                        Logger2.d(TAG, "enableVideoView sVideoTypeDouble = " + captureUser);
                        return setVideoViewDoubleStream(mCallEntry.incoming, captureUser, "remoterShare");
                    }
                }
                Logger2.d(TAG, " video view is null.");
            }
        }

        return currentCapture;
    }

    @Override
    public void onPermissionFail() {
        // Reports a missing permission for the current call as event Integer.MIN_VALUE with reason
        // 170010. dispatchCallEvent maps this to the audio-permission state, or to meeting code 7.
        // Nothing is reported when there is no entry.
        Logger2.e(TAG, "Permission die");
        if (mCallEntry == null) {
            Logger2.e(TAG, "mCallEntry NULL");
            return;
        }
        dispatchCurrentEvent(mRunningType, Integer.MIN_VALUE, 170010);
    }

    private boolean addIncomingCallId(String incomingCallId) {
        // Only one incoming id is tracked. If one is already present, the new call is released
        // through releaseCall and false is returned; otherwise the id is added. Null or empty ids
        // return false.
        if (!StringUtils.isNullOrEmpty(incomingCallId)) {
            synchronized (mIncomingCallIds) {
                if (mIncomingCallIds.size() > 0) {
                    releaseCall(incomingCallId);
                } else {
                    boolean addSuccess = mIncomingCallIds.add(incomingCallId);
                    Logger2.d(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", addSuccess, mIncomingCallIds);
                    return addSuccess;
                }
            }
        } else {
            Logger2.e(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", incomingCallId, mIncomingCallIds);
        }
        return false;
    }

    private static String buildIncomingUserId(String userId) {
        // For example, "1001" becomes "IncomingCall:1001". setVideoViewUser,
        // setVideoViewDoubleStream and getRemoteUser share this prefix, so incoming view ids
        // match.
        return "IncomingCall:" + userId;
    }

    /**
     * Reset hold status
     */
    private void resetHold() {
        // Only turns the loudspeaker off; mute is handled separately in updateHoldState.
        if (mHoldController != null) {
            VoIPCallApi.setLoudspeakerEnabled(false);
        }
    }

    /**
     * Update hold status
     */
    private void updateHoldState() {
        if (mHoldController != null) {
            // Mute is cleared only when the native layer reports no current call, so a call that
            // is still active keeps its mute state.
            String callId = IVoIPNative.getCurrentCall();
            if (!StringUtils.isNullOrEmpty(callId)) {
                Logger2.d(TAG, "callId is =" + callId);
                Logger2.d(TAG, "callId is not null ,do nosomething");
            } else {
                VoIPCallApi.setMute(false);
            }
        }
    }


    private void updateRunningType() {
        // Without a meeting delegate, the running type is left unchanged.
        if (mMeetingDelegate != null) {
            mRunningType = mMeetingDelegate.getMeetingRunningType();
        }
    }

    /**
     * ensure the CallEntry object.
     */
    private void ensureCallEntry() {
        // Creates the entry on first use and resets its fields; startTime is not part of the
        // reset.
        if (mCallEntry == null) {
            mCallEntry = new CallEntry();
        }
        mCallEntry.reset();
    }

    private boolean isHoldSystemCall() {
        // An off-hook telephony state counts as busy. After resetSession the manager is null, and
        // this returns false.
        return mTelephonyManager != null
                && mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    protected final String makeCallInternal(ECVoIPCallManager.CallType type, String called, RunningType runningType,
                                            String mediaData) {
        // The entry is built before any check, so failure events can describe the attempted call.
        CallEntry maked = new CallEntry();
        maked.callType = type;
        maked.calledId = called;
        maked.callerId = UserAgentManager.getUid();
        maked.incoming = false;

        // A locally made id, a digest of the current tick count, is returned when the call fails
        // before reaching native, so the caller can match it to the failure event.
        String callId = CodecUtil.digest(String.valueOf(StringUtils.currentTicks()).getBytes());
        maked.callId = callId;

        // A busy controller reports SDK_CALL_BUSY against the new entry, while mCallEntry stays
        // the existing call.
        if (isCallBusy()) {
            Logger2.d(TAG, "call busy ,runningType %s , callId %s", mRunningType.getDescription(), getCurrentCallId());
            dispatchCallEvent(mRunningType, 1, maked, SdkErrorCode.SDK_CALL_BUSY);
            return callId;
        } else if (isHoldSystemCall()) {
            Logger2.e(TAG, "call busy [ isHoldSystemCall %b ]", isHoldSystemCall());
            dispatchEntryEvent(maked, SdkErrorCode.SDK_CALL_BUSY);
            return callId;
        }

        ensureCallEntry();
        // ensureCallEntry resets the previous entry object, and the new entry then replaces it.
        this.mCallEntry = maked;
        // Rate limit: if the entry's startTime lies within 2000 ms of now, the attempt fails with
        // SDK_CALL_FREQUENTLY and the running type is left as it was. Otherwise startTime is
        // stamped with the current time.
        if (Math.abs(System.currentTimeMillis() - this.mCallEntry.startTime) > 2000) {
            this.mCallEntry.startTime = System.currentTimeMillis();
        } else {
            dispatchEntryEvent(this.mCallEntry, SdkErrorCode.SDK_CALL_FREQUENTLY);
            return callId;
        }
        enableVideoView();
        UserDataStore.prepareCall();

        // The running type is set here, before addOutgoingCallId, which refuses ids while the
        // controller is idle.
        this.mRunningType = runningType;
        resetHold();
        updateHoldState();
        mHangupPending = false;
        CallEntry entry = mCallEntry;

        int callType = type.ordinal();
        String callee = StringUtils.nullAsEmpty(called);
        String data = StringUtils.nullAsEmpty(mediaData);
        Logger2.d(TAG, "nativeMakeCall callType %d , videotype %d, called %s", callType, sVideoType, callee);
        // Native call type: VIDEO in double-stream mode and CISCO_DOUBLE_CURRENT_CALL both use 7,
        // POLYCOM_DOUBLE_CURRENT_CALL uses 6, POLYCOM_SWITCH_DOUBLE_CURRENT_CALL 8 and SHARE 5.
        // Any other type, including VIDEO in normal mode, passes its own ordinal.
        if (callType == ECVoIPCallManager.CallType.VIDEO.ordinal()
                && sVideoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
            Logger2.d(TAG, "nativeMakeCall final callType is 7 ... 1");
            callId = IVoIPNative.makeCall(7, called, data);
        } else if (callType == ECVoIPCallManager.CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.d(TAG, "nativeMakeCall final callType is 7 ... 2");
            callId = IVoIPNative.makeCall(7, called, data);
        } else if (callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.d(TAG, "nativeMakeCall final callType is 6");
            callId = IVoIPNative.makeCall(6, called, data);
        } else if (callType == ECVoIPCallManager.CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.d(TAG, "nativeMakeCall final callType is 8");
            callId = IVoIPNative.makeCall(8, called, data);
        } else if (callType == ECVoIPCallManager.CallType.SHARE.ordinal()) {
            Logger2.d(TAG, "nativeMakeCall final callType is 5");
            callId = IVoIPNative.makeCall(5, called, data);
        } else {
            // The SIP value is only read for the log line.
            String switchSid = UserDataStore.getSip();
            String sid = StringUtils.nullAsEmpty(switchSid);
            Logger2.d(TAG, "makecall found sip = " + sid);
            callId = IVoIPNative.makeCall(callType, called, data);
        }
        // The native id replaces the local digest, both in the entry and in the return value.
        entry.callId = callId;
        Logger2.i(TAG, "makeCallByRunningType callId %s , runningType %s", callId, mRunningType.getDescription());
        // No native id means the call never started. The NO_CALLID failure is dispatched before
        // the type returns to idle, so it still passes through the VoIP branch.
        if (StringUtils.isNullOrEmpty(callId)) {
            dispatchEntryEvent(mCallEntry, SdkErrorCode.NO_CALLID);
            mRunningType = RunningType.RUNNING_TYPE_NONE;
            return callId;
        } else if (SdkContext.getWorkHandler() != null) {
            // A release task still queued from an earlier call is cancelled before the new id is
            // tracked.
            SdkContext.getWorkHandler().removeCallbacks(mReleaseTask);
        }

        addOutgoingCallId(callId);
        Logger2.d(TAG, "makeCallByRunningType success , callId : %s , runningType %s", callId, mRunningType.getDescription());
        return callId;
    }

    public final String makeCall(ECVoIPCallManager.CallType type, String called, String mediaDate) {
        Logger2.d(TAG, "makeCall:: callType %s , called %s toThird %s", type.name(), called, mediaDate);
        // Public outgoing calls are made with the VoIP running type.
        return makeCallInternal(type, called, RunningType.RUNNING_TYPE_VoIP, mediaDate);
    }

    /**
     * Reset VoIpCallController's running state.
     */
    public final void resetSession() {
        // Drops per-session state, including the callback, the delegates and the context. Only
        // create assigns mCallback, so later events are no longer reported to a callback. The
        // native callback registration is left as it is.
        UserDataStore.reset();
        if (mIncomingCallIds != null) {
            mIncomingCallIds.clear();
        }
        if (mOutgoingCallIds != null) {
            mOutgoingCallIds.clear();
        }

        if (mCallQueue != null) {
            mCallQueue.clear();
        }
        mVideoRatioDelegate = null;
        mTelephonyManager = null;
        mCallEntry = null;
        mSavedEntry = null;
        mCallback = null;
        mPendingIntent = null;
        mMeetingDelegate = null;
        mHoldController = null;
        this.context = null;
    }

    public final void setHoldController(VoIPCallApi voIPCallApi) {
        this.mHoldController = voIPCallApi;
    }

    public final void setVideoRatioDelegate(VideoRatioDelegate delegate) {
        mVideoRatioDelegate = delegate;
    }

    public final void setMeetingDelegate(MeetingDelegate meetingDelegate) {
        this.mMeetingDelegate = meetingDelegate;
    }

    /**
     * 终止语音通话
     */
    public final void releaseCall(String callId) {
        Logger2.d(TAG, "releaseCall start callId %s", callId);
        // Marks a local release, so a native release event that follows plays no hangup tone.
        mReleasing = true;
        UserDataStore.clearCallData();
        // An empty id cannot be released natively; only a released event for the current entry is
        // dispatched, with reason -1.
        if (StringUtils.isNullOrEmpty(callId)) {
            Logger2.e(TAG, "releaseCall error callId %s ", callId);
            if (mCallEntry != null) {
                dispatchCallEvent(null, 7, mCallEntry, -1);
            }
            return;
        }

        // 立即停止播放
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            stopRingtone();
        }
        // The native call is ended first; tryReleaseCall with reason -1 then frees resources at
        // once, without the hangup tone.
        int ret = IVoIPNative.releaseCall(callId, 0);
        Logger2.d(TAG, "releaseCall ret %d , callId %s ", ret, callId);
        tryReleaseCall(callId, -1);
    }

    /**
     * Notify the callback that a call was rejected.
     */
    public final void notifyCallback(String callId, int reason) {
        // Only rejections go through here, and nothing happens when no callback is set.
        if (mCallback != null) {
            mCallback.notifyCallReject(callId, reason);
        }
    }

    /**
     * 接听语音通话
     */
    public final int acceptCall(String callId) {
        int acceptResult = 0;
        // Refuses with -1 for an empty id, a missing entry, or while mCallAvailable is true,
        // meaning no call has been offered since the last release. Otherwise the native result is
        // only logged and 0 is returned.
        if (StringUtils.isNullOrEmpty(callId) || mCallEntry == null || mCallAvailable) {
            Logger2.e(TAG, "acceptCall error callId %s ", callId);
            return -1;
        }
        // 立即停止播放
        stopRingtone();

        // The stored entry's type, not a caller-supplied one, decides what is accepted.
        int callType = mCallEntry.callType.ordinal();
        int ret = IVoIPNative.acceptCall(callId, callType);
        Logger2.d(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callType);
        return acceptResult;
    }

    /**
     * 停止当前铃声播放
     */
    public final void silenceRing() {
        stopRingtone();
    }

    /**
     * 拒绝听语音通话
     */
    public final void rejectCall(String callId, int code) {
        mReleasing = true;
        // For an empty id nothing native is called. A released event for the current entry is
        // dispatched with reason -1 and the current running type.
        if (StringUtils.isNullOrEmpty(callId)) {
            Logger2.e(TAG, "rejectCall error callid %s ", callId);
            if (mCallEntry != null) {
                dispatchCallEvent(mRunningType, 7, mCallEntry, -1);
            }
            return;
        }
        // 立即停止播放
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            stopRingtone();
        }
        // Reason normalisation: SDK_CALL_BUSY becomes REMOTE_CALL_BUSY, REMOTE_CALL_BUSY and 486
        // pass through, and anything else becomes REMOTE_CALL_DECLINED. For example, code 0 is
        // sent as REMOTE_CALL_DECLINED.
        if (SdkErrorCode.SDK_CALL_BUSY == code) {
            code = SdkErrorCode.REMOTE_CALL_BUSY;
        }
        if (SdkErrorCode.REMOTE_CALL_BUSY != code && 486 != code) {
            code = SdkErrorCode.REMOTE_CALL_DECLINED;
        }
        int rejectResult = IVoIPNative.rejectCall(callId, code);
        Logger2.d(TAG, "rejectCall ret %d , callId %s , reason %d ", rejectResult, callId, code);
    }

    public final void releaseCurrentCall() {
        Logger2.e("releaseCurrentCall", "releaseCurrentCall ......");
        // With no current entry or id, releaseCall takes its empty-id branch.
        String callId = getCurrentCallId();
        releaseCall(callId);
    }

    public final String getRemoteUser() {
        if (mCallEntry == null) {
            return null;
        }
        // The peer is the caller for incoming calls and the callee for outgoing ones; incoming ids
        // get the same prefix as the video view.
        String userId = mCallEntry.getPeerId();
        if (mCallEntry.incoming) {
            userId = buildIncomingUserId(userId);
        }

        Logger2.i(TAG, "[getRemoteUser] userId: %s ", userId);
        return userId;
    }


    public final String getCurrentCallId() {
        return mCallEntry != null ? mCallEntry.callId : null;
    }

    /**
     * Detecting call is busy or idle.
     */
    protected final boolean isCallBusy() {
        // A null type counts as idle.
        return !(mRunningType == null || mRunningType == RunningType.RUNNING_TYPE_NONE);
    }

    /**
     * Return running mode
     */
    protected final String getRunningTypeName() {
        if (mRunningType == null) {
            return "";
        }
        return mRunningType.getDescription();
    }

    /**
     * Reset videoView
     */
    public final int resetVideoView(String callId) {
        Logger2.d(TAG, "resetVideoView by callid ->" + callId);
        // Needs a current entry. The peer id is passed without the incoming prefix that
        // setVideoViewUser adds.
        String currentCapture = mCallEntry.getPeerId();
        Log.i("resetVideoView", "mCallEntry.getCaptureUser() " + currentCapture);
        return IVoIPNative.resetVideoView(callId, currentCapture);
    }

    /**
     * Return call type.
     */
    public final ECVoIPCallManager.CallType getCallType() {
        try {
            if (mCallEntry != null) {
                // A native type of -1 falls back to the stored entry type. Any other value indexes
                // CallType.values(), and an out-of-range index is caught and yields null.
                int type = IVoIPNative.getCallType(StringUtils.nullAsEmpty(mCallEntry.callId));
                if (type == -1) {
                    return mCallEntry != null ? mCallEntry.callType : null;
                }
                return ECVoIPCallManager.CallType.values()[type];
            }
        } catch (Exception e) {
            Logger2.printStackTrace(TAG, e, "get Exception on getCallType");
        }
        return null;
    }

    /**
     * Native callback for VoIP call events.
     */
    public void onVoIPServiceCallback(int type, String callId, String callback, int status) {
        // Entry point for native events, registered in create by name and signature. type selects
        // the event, callId the call, callback carries event text such as JSON, a number or push
        // data, and status a reason or value. Cases 10, 3 and 4 fall through into case 5.
        Logger2.d(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ", type, StringUtils.nullAsEmpty(callId),
                StringUtils.nullAsEmpty(callback), status);
        mLastEvent = type;
        switch (type) {
            case 1:
                // The pending-hangup flag is cleared for every failure, including the ones dropped
                // below.
                mHangupPending = false;
                // The running type is read and cleared only after the call id is checked.
                // Failures for a call other than the current entry are dropped, so a late failure
                // from an older call cannot fail a newer one.
                if (mCallEntry == null || callId == null || !callId.equals(mCallEntry.callId)) {
                    Logger2.e(TAG, "Could not handle call fail event , current call id %s fail id %s ",
                            mCallEntry == null ? "" : mCallEntry.callId, callId);
                    break;
                }
                // The meeting delegate may override the type first. The type is saved and set to
                // idle before dispatch, and the saved value routes the failure through the VoIP
                // branch.
                updateRunningType();
                RunningType runningType = mRunningType;
                mRunningType = RunningType.RUNNING_TYPE_NONE;

                Logger2.e(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, status);
                dispatchCurrentEvent(runningType, 1, status);
                break;
            case 2: {
                // An incoming offer starts from fresh state: not releasing, no hangup pending, and
                // acceptCall allowed. These flags are set even if parsing fails below.
                mReleasing = false;
                mHangupPending = false;
                mCallAvailable = false;
                CallMessageParser.IncomingCallInfo incomingInfo = CallMessageParser.parseIncomingCall(callback);
                if (incomingInfo == null) {
                    Logger2.e(TAG, "deal incomingCall error %s ", callback);
                    break;
                }

                // The class lock is shared with tryReleaseCall, so an incoming offer and a release
                // do not interleave their list and flag updates.
                synchronized (VoipCallController.class) {
                    mIncomingDispatched = true;
                    // 解析来电推送附带数据
                    String[] callInfo = StringUtils.split(UserDataStore.getUserData(incomingInfo.callId), ";");
                    // 验证来电参数的有效性
                    if (StringUtils.isNullOrEmpty(incomingInfo.callId)
                            || StringUtils.isNullOrEmpty(incomingInfo.caller)) {
                        // A break here leaves the lock and the switch, with mIncomingDispatched
                        // still true and mCallAvailable still false for the ignored offer.
                        Logger2.i(TAG, "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                                incomingInfo.callType, incomingInfo.callId, incomingInfo.caller);
                        break;
                    }
                    Logger2.i(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s",
                            incomingInfo.callType, incomingInfo.callId, incomingInfo.caller);

                    // 通话忙
                    if (isCallBusy()) {
                        // When any non-idle running type is set, or the phone is off hook, the new
                        // call is rejected, and rejectCall turns SDK_CALL_BUSY into
                        // REMOTE_CALL_BUSY. This check comes before the entry is touched, so the
                        // active call's entry is kept.
                        rejectCall(incomingInfo.callId, SdkErrorCode.SDK_CALL_BUSY);
                        break;

                    } else if (isHoldSystemCall()) {
                        Logger2.e(TAG, "call busy ,[isHoldSystemCall %B ]", isHoldSystemCall());
                        rejectCall(incomingInfo.callId, SdkErrorCode.SDK_CALL_BUSY);
                        break;
                    }

                    // The push data is split on ";". The first segment starting with "sud=" has
                    // its value decoded with StringCodec and rebuilt using the default charset;
                    // for segments ["a=1", "sud=<encoded>"], index 1 is rewritten. A failed or
                    // empty decode leaves the segment as received.
                    if (callInfo != null && callInfo.length > 0) {
                        String prefix = "sud=";
                        int index = 0;
                        boolean found = false;
                        for (int i = 0; i < callInfo.length; i++) {
                            if (callInfo[i].startsWith("sud=")) {
                                found = true;
                                index = i;
                                break;
                            }
                        }
                        if (found) {
                            prefix = splitLastSegment(callInfo[index], prefix);
                            if (!StringUtils.isNullOrEmpty(prefix)) {
                                try {
                                    byte[] decodeBytes = StringCodec.decode(prefix);
                                    if (!StringUtils.isEmpty(decodeBytes)) {
                                        callInfo[index] = "sud=" + new String(decodeBytes);
                                    }
                                } catch (Exception e) {
                                    Logger2.printStackTrace(TAG, e, "get decodeexception on dealIncomingCalldata in sud");
                                }
                            }
                        }
                    }

                    // The entry is reset and filled before enableVideoView and
                    // dispatchIncomingCall, because both read it.
                    ensureCallEntry();
                    mCallEntry.callerId = incomingInfo.caller;
                    mCallEntry.callType = incomingInfo.callType;
                    mCallEntry.callId = incomingInfo.callId;
                    mCallEntry.incoming = true;

                    enableVideoView();

                    // The id is tracked only after the app was notified, since && skips
                    // addIncomingCallId when dispatch fails. Success marks the controller busy;
                    // failure sets it idle and drops the id if it was tracked.
                    if (dispatchIncomingCall(callInfo) && addIncomingCallId(incomingInfo.callId)) {
                        mRunningType = RunningType.RUNNING_TYPE_VoIP;
                        Logger2.d(TAG, "handle incoming call success , runningType %s", mRunningType.getDescription());
                    } else {
                        mRunningType = RunningType.RUNNING_TYPE_NONE;
                        Logger2.d(TAG, "handle incoming call error , runningType %s", mRunningType.getDescription());
                        removeCallId(incomingInfo.callId);
                    }
                }

            }
            break;

            case 10:
                // Event 10 also resets availability and the releasing flag, then falls through
                // into 3 and 4, which mark media ready. All of them then reach 5, which dispatches
                // the event with reason 200.
                mCallAvailable = false;
                mReleasing = false;
                Logger2.e(TAG, "deal incomingCall error %s ", callback);
            case 3:
            case 4: {
                synchronized (VoipCallController.class) {
                    mMediaReady = true;
                }
            }

            case 5: {
                dispatchCurrentEvent(mRunningType, type, 200);
            }
            break;

            case 7: {
                // Resets the static video type to 0 for the next call, then releases with reason
                // 7, the only reason that can start the hangup tone in tryReleaseCall.
                sVideoType = 0;
                tryReleaseCall(callId, 7);

            }
            break;

            case 11:
            case 12: {
                // 11 is a request and 12 a reply. A status of 1 means video and any other value
                // voice, and the callback receives the enum name, such as "VIDEO".
                boolean request = type == 11;
                if (mCallback == null) {
                    Logger2.e(TAG, "notify switch media type error callback null ");
                    break;
                }
                ECVoIPCallManager.CallType mediaType = status == 1 ?
                        ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;

                if (request) {
                    mCallback.notifyMediaTypeRequest(callId, mediaType.name());
                } else {
                    mCallback.notifyMediaTypeReply(callId, mediaType.name());
                }
                Logger2.d(TAG, "notify switch media type request %b , callid %s , callType %s", request, callId, mediaType);
            }
            break;

            case 14: {
                // The key code is parsed from the text, or -1 when the text is not a number;
                // status is passed as the method.
                int event = StringUtils.parseInt(callback, -1);
                if (mCallback == null) {
                    Logger2.e(TAG, "notify remote error , callback null");
                    break;
                }
                mCallback.notifyRemoteEvent(event, status);
            }
            break;

            case 15: {
                // status carries a character code; for example, 49 is delivered as '1'.
                char charCode = (char) status;
                if (mCallback != null) {
                    mCallback.notifyCharInput(callId, charCode);
                }
            }
            break;

            case 16: {
                // Meeting ratios go to mVideoRatioDelegate. If it accepts, handling ends;
                // otherwise the ratio falls back to the normal callback below. An empty account is
                // filled with the peer: the caller for incoming calls, the callee for outgoing
                // ones.
                VideoRatio ratio = CallMessageParser.parseVideoRatio(callback);
                if (callId == null || ratio == null) {
                    Logger2.e(TAG, "Ratio change error callId %s , ratio %s ", callId, callback);
                    break;
                }
                ratio.setCallId(callId);
                // 如果是会议的比率变化，则通知 mVideoRatioDelegate 对象.
                boolean dispatchRatio = true;
                if (ratio.isMeeting()) {
                    dispatchRatio = false;
                    if (mVideoRatioDelegate != null && mVideoRatioDelegate.onVideoRatioChanged(ratio)) {
                        dispatchRatio = true;
                    } else {
                        Logger2.e(TAG, "dispatch video ratio error , mDelegate %s", mVideoRatioDelegate);
                    }

                    if (dispatchRatio) {
                        Logger2.d(TAG, "dispatch video ratio success ");
                        break;
                    }
                }

                if (mCallEntry != null && StringUtils.isNullOrEmpty(ratio.getAccount())) {
                    ratio.setAccount(mCallEntry.incoming ? mCallEntry.callerId : mCallEntry.calledId);
                }

                if (mCallback == null) {
                    Logger2.e(TAG, "notify Ratio change error callback null ");
                    break;
                }

                mCallback.notifyVideoRatio(ratio);
                Logger2.d(TAG, "notify Ratio change success callid %s ", ratio.getCallId());
            }
            break;

            case 288: {
                // A null parse result is still forwarded to the callback.
                VoipMediaChangedInfo changedInfo = CallMessageParser.parseMediaChangedInfo(callback);
                if (changedInfo != null) {
                    changedInfo.setCallId(callId);
                }
                if (mCallback == null) {
                    Logger2.e(TAG, "notify onMediaChanged error callback null ");
                    break;
                }
                this.mCallback.notifyMediaChanged(changedInfo);
            }
            break;

            case 90023: {
                // The text is parsed as an int, -1 on failure, and status is passed as the first
                // argument.
                int type2 = StringUtils.parseInt(callback, -1);
                if (mCallback != null) {
                    mCallback.notifyRemoteVideoState(status, type2);
                }
            }
            break;
            case 90024: {
                int type2 = StringUtils.parseInt(callback, -1);
                if (mCallback != null) {
                    mCallback.notifyRemoteAudioState(status, type2);
                }
            }
            break;

            case 90030: {
                // The pause type comes from the JSON "type" field; it is 0 when the field is
                // missing or the text is not valid JSON.
                int pauseType = getCallTypeFromJson(callback);
                if (mCallback == null) {
                    Logger2.e(TAG, "handlePauseCall error callback null ");
                    break;
                }
                mCallback.notifyPauseCall(callId, pauseType, status);
            }
            break;
            case 90031: {
                int resumeType = getCallTypeFromJson(callback);
                if (mCallback == null) {
                    Logger2.e(TAG, "handleResumeCall error callback null ");
                    break;
                }

                mCallback.notifyResumeCall(callId, resumeType, status);
            }
            break;
            case 100002: {
                if (mCallback != null) {
                    mCallback.notifyCallStatus(callId, status);
                }
            }
            break;

            case 100003: {
                if (mCallback != null) {
                    mCallback.notifyRemoteMessage(callback, callId);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * The activity that makes the controller busy. Only NONE is idle, and the description is the
     * readable name used in logs.
     */
    enum RunningType {
        /**
         * SDK idle
         */
        RUNNING_TYPE_NONE("SDK idle"),
        /**
         * intercom
         */
        RUNNING_TYPE_INTERCOM("intercom"),

        /**
         * Audio/Video Call.
         */
        RUNNING_TYPE_VoIP("Audio/Video Call"),

        /**
         * Chat room;
         */
        RUNNING_TYPE_CHAT_ROOM("Chat room"),

        /**
         * group meeting;
         */
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");

        RunningType(String desc) {
            this.description = desc;
        }

        private String description;

        public final String getDescription() {
            return description;
        }
    }

    /**
     * Receives call events.
     */
    public interface CallCallback {
        /**
         * Implemented by the service passed to create. Notifications come from dispatchCallEvent,
         * onVoIPServiceCallback and notifyCallback.
         */
        void notifyMediaTypeReply(String callId, String type);

        void notifyCallStatus(String callId, int status);

        void notifyRemoteAudioState(int remoteType, int enable);

        void notifyPauseCall(String callId, int type, int enable);

        void notifyRemoteVideoState(int remoteType, int enable);

        void notifyResumeCall(String callId, int type, int enable);

        void notifyVideoRatio(VideoRatio ratio);

        void notifyMediaTypeRequest(String callId, String type);

        void notifyCallReject(String callId, int reason);
        void notifyCallEvent(CallEvents event);
        void notifyRemoteEvent(int keyCode, int method);
        void notifyCharInput(String callId, char c);
        void notifyMediaChanged(VoipMediaChangedInfo changedInfo);
        void notifyRemoteMessage(String message, String callId);
    }

    public interface MeetingDelegate {
        /**
         * Returning true consumes the event and skips VoIP handling; the event codes are the
         * meeting codes mapped in dispatchCallEvent.
         */
        boolean onMeetingEvent(int event, String callId, int reason);

        RunningType getMeetingRunningType();
    }

    public interface VideoRatioDelegate {

        /**
         * Returning true ends handling of a meeting ratio; false lets it reach CallCallback.
         */
        boolean onVideoRatioChanged(VideoRatio ratio);
    }

    /**
     * An inner, non-static class, so each entry holds a reference to its controller; its public
     * fields are written directly by the controller.
     */
    public final class CallEntry {
        public ECVoIPCallManager.CallType callType;
        public String callId;
        public String calledId;
        public String callerId;
        public boolean incoming = false;
        public long startTime;

        /**
         * startTime is left unchanged, and the type returns to VOICE.
         */
        public final void reset() {
            this.incoming = false;
            this.callType = ECVoIPCallManager.CallType.VOICE;
            this.callerId = null;
            this.calledId = null;
            this.callId = null;
        }

        public final String getPeerId() {
            // The peer is the caller of an incoming call and the callee of an outgoing one.
            return incoming ? callerId : calledId;
        }
    }

}
