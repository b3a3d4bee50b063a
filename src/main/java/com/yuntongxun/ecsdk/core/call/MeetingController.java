/*
 * Sends meeting requests to the native meeting interface and carries a joined meeting's media as a
 * call of the VoIP call controller. create builds the single instance and registers its
 * onMeetingCallBack with the engine. setCallController links the two controllers, so events of the
 * meeting call come back through onMeetingEvent. Joining records the meeting type, number and call
 * id. Events carrying that id are posted to the SDK work handler, and results reach the service
 * through MeetingServiceCallback. resetMeetingState clears the shared state when the meeting ends
 * or is released; meetingType -1 means no meeting.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingEventDispatcher;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingControllerListener;
import com.yuntongxun.ecsdk.core.service.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * The meeting side of the engine for MeetingService: meeting requests go to the native meeting
 * interface; a meeting is joined as a call through the call controller, whose call events for
 * the meeting come back here (as its MeetingDelegate) and are reported to the service's callback.
 */
public class MeetingController extends ContextHolder implements VoipCallController.MeetingDelegate {

    static final String TAG = Logger2.getTag(MeetingController.class);

    /**
     * The instance from the latest create; the static getMeetingState reads its meeting state
     * through it.
     */
    private static MeetingController instance;
    private static int rtpProfileType;

    /** ECMeetingType ordinal of the meeting in progress, -1 for none */
    int meetingType = -1;
    /** number of the meeting in progress */
    String innerMeetingNumber;

    /**
     * True only after dispatchMeetingServiceEvent saw status 200; connectMeeting and
     * resetMeetingState set it back to false.
     */
    private boolean connected;
    /**
     * Id returned by makeCallInternal; onMeetingEvent takes only events that carry this id.
     */
    private String meetingCallId;
    private VoipCallController callController;
    private MeetingServiceCallback callback;
    private MeetingControllerListener conferenceListener;
    /** serial number under which the join in progress is answered, 0 for none */
    private int joinSerial;
    final MeetingEventDispatcher.OnMeetingEventListener eventListener = new MeetingEventListener(this);

    private MeetingController(Context context) {
        super(context);
    }

    /**
     * Each call replaces the earlier instance. The engine is given the callback's name and its JNI
     * signature (int, String, int, int) returning void, which must match onMeetingCallBack
     * exactly, so renaming that method or reordering its parameters breaks the engine's results.
     */
    public static MeetingController create(Context context) {
        instance = new MeetingController(context);
        IMeetingNativeInterface.setMeetingCallBackParams(instance, "onMeetingCallBack", "(ILjava/lang/String;II)V");
        return instance;
    }

    /**
     * A null controller only clears the field; connectMeeting then answers PARAMETER_EMPTY.
     */
    public final void setCallController(VoipCallController controller) {
        this.callController = controller;
        if (controller != null) {
            controller.setMeetingDelegate(this);
        }
    }

    public final void setCallback(MeetingServiceCallback callback) {
        this.callback = callback;
    }

    public final void setConferenceListener(MeetingControllerListener listener) {
        this.conferenceListener = listener;
    }

    /**
     * Ends the meeting call only if one was placed, then clears the state in every case, so a
     * second call only clears again.
     */
    public final void release() {
        if (callController != null && !TextUtils.isEmpty(meetingCallId)) {
            callController.releaseCall(meetingCallId);
        }
        resetMeetingState();
    }

    /** The engine's code of a meeting type: its position plus one. */
    private static int typeCode(ECMeetingManager.ECMeetingType type) {
        // For example, the type at ordinal 0 is sent as 1; ServiceCallbackAdapter reads the "type"
        // of notices by the same rule.
        return type.ordinal() + 1;
    }

    private static String join(String[] members) {
        // A null array becomes an empty string; {"a", "b"} becomes "a,b".
        return members == null ? "" : TextUtils.join(",", members);
    }

    // ---- requests answered by the native meeting interface ----

    public static int startMeeting(String meetingNo, String phone, String secret, String serverIp, int port) {
        return IMeetingNativeInterface.stopMemberVideo(meetingNo, phone, secret, serverIp, port);
    }

    public static int startMeetingWithSecret(String meetingNo, String phone, String name, String secret,
                                             String serverIp, int port, String chairRtc, String participantRtc) {
        return IMeetingNativeInterface.requestMemberVideo(meetingNo, phone, name, StringUtils.nullAsEmpty(secret),
                serverIp, port, StringUtils.nullAsEmpty(chairRtc), StringUtils.nullAsEmpty(participantRtc));
    }

    public static int joinMeetingWithOptions(String meetingId, String serverIp, String meetingName, String phoneNumber,
                                             int serverPort, String type, String subject) {
        return startMeetingWithSecret(meetingId, serverIp, meetingName, phoneNumber, type, serverPort, subject, "");
    }

    public static int setLocalShareDevice(String seqId, boolean enabled) {
        // A null seqId is sent as an empty string.
        return IMeetingNativeInterface.setLocalShareDevice(StringUtils.nullAsEmpty(seqId), enabled);
    }

    public static void setRtpProfileType(int type) {
        rtpProfileType = type;
    }

    /**
     * Read from ValueCache; the engine is not asked.
     */
    public static String getMeetingValue(String key) {
        return ValueCache.getValue(key);
    }

    public static String inviteMembers(String meetingNo, String[] members, boolean voip) {
        // The plain invite always sends publish as true and empty cookie and network fields.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, join(members), voip, true, "", "", "", "");
    }

    public static String inviteMembersWithNetworkInfo(String meetingNo, String[] members, boolean voip, String cookie,
                                               String networkType, String networkInfo) {
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, join(members), voip, true,
                StringUtils.nullAsEmpty(cookie), StringUtils.nullAsEmpty(networkType), StringUtils.nullAsEmpty(networkInfo), "");
    }

    public static String inviteMembersWithOptions(String meetingNo, String[] members, boolean voip, boolean publish,
                                                  boolean unPublish, String cookie, String networkType, String networkInfo) {
        // The engine gets one flag, publish && !unPublish; for example, publish true with
        // unPublish true sends false.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, join(members), voip, publish && !unPublish,
                StringUtils.nullAsEmpty(cookie), StringUtils.nullAsEmpty(networkType), StringUtils.nullAsEmpty(networkInfo), "");
    }

    public static String publishSelfVideo(boolean publish, String conferenceId) {
        return IMeetingNativeInterface.obtainVideo(publish, conferenceId);
    }

    public static void setScreenShareActivity(String shareParam) {
        IMeetingNativeInterface.setScreenShareActivity(StringUtils.nullAsEmpty(shareParam));
    }

    public static int getMeetingState(String type) {
        // Gives 1 only when an instance exists, a meeting runs and its type's name equals type.
        // For example, "MEETING_MULTI_VIDEO" during a video meeting gives 1. valueOf throws
        // IllegalArgumentException for a name outside the enum.
        return instance != null && instance.meetingType != -1
                && instance.meetingType == ECMeetingManager.ECMeetingType.valueOf(type).ordinal() ? 1 : 0;
    }

    /** member, speak/listen type, conference, meeting type code, voip flag */
    public static String setMemberSpeakListen(String member, int speakListen, String conferenceId, int meetingType, boolean voip) {
        return IMeetingNativeInterface.setMemberSpeakListen(meetingType, conferenceId, member, voip, speakListen);
    }

    public final String createMeeting(MeetingParams params, ECMeetingManager.ECMeetingType type) {
        // Null strings go as empty strings, and the tone mode is coded as its ordinal plus one,
        // like typeCode; the engine's answer string is returned unchanged.
        return IMeetingNativeInterface.createMultimediaMeeting(typeCode(type), StringUtils.nullAsEmpty(params.getMeetingName()),
                StringUtils.nullAsEmpty(params.getMeetingPwd()), StringUtils.nullAsEmpty(params.getKeywords()), params.getSquare(),
                params.getToneMode().ordinal() + 1, params.isAutoClose(), params.isAutoJoin(), StringUtils.nullAsEmpty(params.getUserData()),
                params.getCallBackMode(), StringUtils.nullAsEmpty(params.getDomain()), params.isAutoDelete());
    }

    public final String queryMeetingMembers(String conferenceId, ECMeetingManager.ECMeetingType type) {
        return IMeetingNativeInterface.queryMeetingMembers(typeCode(type), conferenceId);
    }

    public final String dismissMeeting(String conferenceId, ECMeetingManager.ECMeetingType type) {
        return IMeetingNativeInterface.dismissMultiMediaMeeting(typeCode(type), conferenceId);
    }

    public final String removeMember(String conferenceId, ECMeetingManager.ECMeetingType type, String member, boolean voip) {
        return IMeetingNativeInterface.deleteMemberMultiMediaMeeting(typeCode(type), conferenceId, member, voip);
    }

    public final String listMeetings(String conferenceId, ECMeetingManager.ECMeetingType type, int page, int pageSize, boolean asc) {
        return IMeetingNativeInterface.queryMultiMediaMeetings(typeCode(type), conferenceId, page, pageSize, asc);
    }

    public final String controlInterPhoneMic(boolean control, String conferenceId) {
        return IMeetingNativeInterface.controlInterphoneMic(control, conferenceId);
    }

    public final String createInterPhoneMeeting(String[] members, int toneMode, boolean forceOpenMic) {
        return IMeetingNativeInterface.createInterphoneMeeting(members, toneMode, forceOpenMic);
    }

    /**
     * Joins the meeting as a call to its number; the speaker id travels as the call's data. The
     * join is answered under a serial of the engine once the call connects.
     */
    public final String joinMeetingOfType(String conferenceId, String speakerId, ECMeetingManager.ECMeetingType type) {
        // The serial is read right after the call is placed and only on success; otherwise it is
        // 0. For example, a failed call gives "retvalue:<code>,serialNum:0".
        // dispatchMeetingServiceEvent answers under this serial once, then clears it.
        int ret = connectMeeting(conferenceId, speakerId, "", "", 0, type);
        joinSerial = ret == 0 ? NativeInterface.getSerialNumber() : 0;
        // RetValue.parse reads no space after the comma
        return "retvalue:" + ret + ",serialNum:" + joinSerial;
    }

    public final int joinMeeting(String meetingNo, String password, String address, String serverIp, int port) {
        // Joins as a multi-voice meeting; the password travels as the call's data.
        return connectMeeting(meetingNo, password, address, serverIp, port);
    }

    final int connectMeeting(String meetingNo, String password, String address, String serverIp, int port) {
        return connectMeeting(meetingNo, password, address, serverIp, port, ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
    }

    private int connectMeeting(String meetingNo, String data, String address, String serverIp, int port,
                               ECMeetingManager.ECMeetingType type) {
        // Returns before any state changes, so a rejected join leaves a running meeting's fields
        // intact.
        if (callController == null || TextUtils.isEmpty(meetingNo)) {
            return SdkErrorCode.PARAMETER_EMPTY;
        }
        if (!TextUtils.isEmpty(serverIp)) {
            // The engine's address is set only when a server is given, as "host:port", e.g.
            // "host:8080".
            IMeetingNativeInterface.setVideoMeetingAddr(serverIp + ":" + port);
        }
        // The state must be set before makeCallInternal, because its running-type argument is
        // computed from meetingType; the call controller's events are also filtered by these
        // fields.
        meetingType = type.ordinal();
        innerMeetingNumber = meetingNo;
        connected = false;
        // Only the multi-video type places a video call; intercom and voice meetings use voice
        // calls.
        ECVoIPCallManager.CallType callType = type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO
                ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
        meetingCallId = callController.makeCallInternal(callType, meetingNo, getMeetingRunningType(), StringUtils.nullAsEmpty(data));
        // An empty id means no call was placed and yields NO_CALLID.
        return TextUtils.isEmpty(meetingCallId) ? SdkErrorCode.NO_CALLID : 0;
    }

    /** Leaves the meeting of this type, when one is in progress. */
    public final boolean exitMeeting(ECMeetingManager.ECMeetingType type) {
        // With no meeting, meetingType is -1, which never equals an ordinal, so this returns
        // false.
        if (meetingType != type.ordinal()) {
            return false;
        }
        release();
        return true;
    }

    // ---- call events of the meeting call ----

    @Override
    public boolean onMeetingEvent(int event, String callId, int reason) {
        // False tells the call controller that the event is not this meeting's: no meeting is
        // running, the id is null or it belongs to another call.
        if (meetingType == -1 || callId == null || !callId.equals(meetingCallId)) {
            return false;
        }
        // The event is handled on the work handler when one exists, otherwise at once on the
        // caller's thread.
        Handler handler = SdkContext.getWorkHandler();
        CallEventTask task = new CallEventTask(this, event, callId, reason);
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
        return true;
    }

    @Override
    public VoipCallController.RunningType getMeetingRunningType() {
        // Maps the running meeting's type: intercom to intercom, multi video to video conference,
        // any other type to chat room.
        if (meetingType == -1) {
            // no meeting: the controller's call is a plain VoIP call
            return VoipCallController.RunningType.RUNNING_TYPE_VoIP;
        }
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM.ordinal()) {
            return VoipCallController.RunningType.RUNNING_TYPE_INTERCOM;
        }
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO.ordinal()) {
            return VoipCallController.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        }
        return VoipCallController.RunningType.RUNNING_TYPE_CHAT_ROOM;
    }

    final void dispatchMeetingServiceEvent(int type, int status, String meetingNumber) {
        // Recomputed on every progress event; only status 200 counts as connected.
        connected = status == 200;
        if (callback != null) {
            try {
                callback.onMeetingProgress(type, status, meetingNumber);
                // The join's answer goes out with the first progress status only; clearing
                // joinSerial keeps later progress events from answering again.
                if (joinSerial != 0) {
                    callback.onMeetingText(joinSerial, status, meetingNumber);
                    joinSerial = 0;
                }
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "dispatchMeetingServiceEvent");
            }
        }
    }

    /**
     * The engine's meeting callback: the result of the request with this serial number, or with
     * serial 0 a notice about a meeting (JSON), each handed on to the service's callback.
     */
    public void onMeetingCallBack(int event, String json, int status, int serial) {
        // Without a service callback, engine results are dropped.
        if (callback == null) {
            return;
        }
        try {
            // A positive serial answers a request; 0 or below marks a notice.
            if (serial > 0) {
                callback.onMeetingText(serial, status, json);
            } else {
                callback.onMeetingNotice(event, status, json);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(TAG, e, "onMeetingCallBack");
        }
    }

    /** After the connect result, further connect events of this call are not reported again. */
    final void markMeetingDisconnected() {
        // If the call never reached 200, meetingType becomes -1, so onMeetingEvent ignores the
        // call's later events; a connected meeting keeps its type.
        meetingType = connected ? meetingType : -1;
    }

    final void reportMeetingStatus() {
        if (callback != null) {
            try {
                // Sends 1 or 0 for connected, with the type's ordinal, or -1 when no meeting runs.
                callback.onMeetingState(connected ? 1 : 0, meetingType);
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "reportMeetingStatus");
            }
        }
    }

    final void handleMeetingOver(ECMeetingManager.ECMeetingType type) {
        // State is cleared before the callback, so the service already sees no meeting when it is
        // told the type's ordinal.
        resetMeetingState();
        if (callback != null) {
            try {
                callback.onMeetingEvent(type.ordinal());
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "handleMeetingOver");
            }
        }
    }

    /** The engine draws meeting video itself; its renderers end with the meeting call. */
    final void releaseRender(String account, String destination) {
        Logger2.d(TAG, "release render %s of %s", destination, account);
    }

    /** The engine keeps the meeting's watermark with the call; nothing is held here. */
    final void releaseWatermark() {
        Logger2.d(TAG, "release watermark of %s", innerMeetingNumber);
    }

    /** The engine keeps the meeting's snapshots with the call; nothing is held here. */
    final void releaseSnapshot() {
        Logger2.d(TAG, "release snapshot of %s", innerMeetingNumber);
    }

    /**
     * Returns to the idle state that onMeetingEvent, exitMeeting and getMeetingRunningType test
     * for.
     */
    final void resetMeetingState() {
        meetingType = -1;
        innerMeetingNumber = null;
        meetingCallId = null;
        connected = false;
    }
}
