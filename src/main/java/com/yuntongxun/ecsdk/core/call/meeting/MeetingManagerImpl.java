/*
 * Connects the public meeting API to a remote IMeetingService: each call becomes a service
 * request, and the outcome goes back to the caller's listener. Most listener-based methods take
 * one path. They check their arguments, call the service, parse the reply with RetValue and offer
 * the listener to CallbackDispatcher under that reply. If the dispatcher does not take it, or the
 * service throws RemoteException, the error is sent to the listener at once. Member-video methods
 * first bind a View to a render through the VoIP call controller and return an int code instead.
 * Service events arrive through two same-package adapter objects built around this instance, and
 * release detaches them and clears the listener fields.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoipAccount;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.core.ECSdkCore;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.ThirdMemberVideoHandler;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.MeetingControllerListener;
import com.yuntongxun.ecsdk.core.service.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingPageMatch;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * One instance serves both the meeting API and the third-member video hook. None of its fields are
 * guarded by locks or marked volatile, so the listener slots are plain per-instance state.
 */
public class MeetingManagerImpl implements ECMeetingManager, ThirdMemberVideoHandler {
    /**
     * Taken from the SDK core in the constructor. It is used only to bind display views, refresh
     * renders and decide whether video meeting types are allowed.
     */
    private VoIPCallImpl callController;

    /**
     * Static so that the static hasListener helper can log under the same tag as the instance
     * methods.
     */
    static final String logTag = Logger2.getLogTag(MeetingManagerImpl.class);
    /**
     * Non-null from the end of the constructor until release succeeds; every method other than
     * release calls it without a null check.
     */
    protected IMeetingService meetingService;

    /**
     * Registered in the constructor and removed in release. The field is final, so release hands
     * the service the same object that was registered.
     */
    protected final MeetingServiceCallback serviceCallback = new ServiceCallbackAdapter(this);
    /**
     * Handed to the service by setOnMeetingListener instead of the caller's listener, so the
     * service only ever holds this adapter.
     */
    protected final MeetingControllerListener meetingCallback = new MeetingCallbackAdapter(this);

    /**
     * Set by setOnMeetingListener and cleared by release; protected, so subclasses and
     * same-package classes can read it.
     */
    protected OnMeetingListener meetingListener;
    /**
     * One slot shared by all three requestMemberVideoInVideoMeeting overloads; each request
     * overwrites the previous listener. This class only writes it, so its reader must be in the
     * same package.
     */
    OnMemberVideoFrameChangedListener memberVideoListener;
    /**
     * Shared by both cancel-video methods, with the same last-writer-wins rule as
     * memberVideoListener.
     */
    OnMemberVideoFrameChangedListener cancelMemberVideoListener;
    /**
     * Written by both third-member video methods; release does not clear it.
     */
    ECVoIPCallManager.OnThirdMemberVideoListener thirdMemberVideoListener;

    /**
     * The core must return a VoIPCallImpl from getVoIPCallManager, or the cast throws
     * ClassCastException before the service check runs.
     */
    public MeetingManagerImpl(ECSdkCore sdkCore, IMeetingService cService) {
        this.callController = (VoIPCallImpl) sdkCore.getVoIPCallManager();
        this.meetingService = cService;

        // A null service fails construction outright, which is what lets the other methods skip
        // their own null checks.
        if (this.meetingService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }

        try {
            // A RemoteException here is only logged, so the object is still built but service
            // events may never reach serviceCallback.
            meetingService.setCallback(serviceCallback);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException setCallback ");
        }
    }

    /**
     * Detaches this manager from the service and drops the caller's listeners; no method may be
     * called after a successful release.
     */
    public final void release() {
        if (meetingService != null) {
            try {
                // The reference is nulled only after both remote calls return. A RemoteException
                // from either leaves meetingService set, so release can be called again.
                meetingService.removeCallback(serviceCallback);
                meetingService.setMeetingListener(null);
                meetingService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // These fields are cleared whether or not the remote detach succeeded.
        memberVideoListener = null;
        cancelMemberVideoListener = null;
        meetingListener = null;
    }

    /**
     * Stores the listener first, so it replaces any earlier one even when the remote call throws.
     * The service call passes an empty string where cancelRequestMemberVideoInVideoMeeting passes
     * its pwd argument, and thirdMember as the account.
     */
    @Override
    public final void startThirdMemberVideo(String conferenceId, String thirdMember, ECVoIPCallManager.OnThirdMemberVideoListener listener) {
        try {
            thirdMemberVideoListener = listener;
            // The return value of cancelMemberVideo is discarded; failures show up only as a
            // logged RemoteException.
            meetingService.cancelMemberVideo(conferenceId, "", thirdMember);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
    }

    /**
     * A null view returns before the listener is stored, and the listener is not told. Other
     * arguments, including null strings, go to the service unchecked.
     */
    @Override
    public final void startThirdMemberVideoWithView(String conference, String thirdMember, String remoteAccountInfo, int videoType, String remoteVideoId, String remoteDisplayName, SurfaceView remoteDisplayView, ECVoIPCallManager.OnThirdMemberVideoListener listener) {
        if(remoteDisplayView == null) {
            Logger2.e(logTag, "request member video error para is null ");
            return;
        }

        try {
            thirdMemberVideoListener = listener;
            // The view is bound under thirdMember before the request is sent. This gives the
            // render a target once frames arrive.
            bindDisplayView(thirdMember, remoteDisplayView);
            // The empty second argument matches the one startThirdMemberVideo sends in the same
            // position.
            meetingService.requestThirdMemberVideo(conference, "", thirdMember, remoteAccountInfo, videoType, remoteVideoId, remoteDisplayName);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on requestCurrentThreePartMemberVideo");
        }
    }

    /**
     * Shares one body with the cancel method; the flag given to updateSelfVideoFrame selects
     * publishing (true) or cancelling (false).
     */
    @Override
    public void publishSelfVideoFrameInVideoMeeting(String conferenceId, OnSelfVideoFrameChangedListener listener) {
        updateSelfVideoFrame(true, conferenceId, listener);
    }

    /**
     * Sends the publish or cancel request for this device's video in the given meeting. The
     * listener is queued with the dispatcher under conferenceId, or told of the failure at once.
     */
    private void updateSelfVideoFrame(boolean request, String conferenceId, OnSelfVideoFrameChangedListener listener) {
        // A null or empty meeting id is reported as PARAMETER_EMPTY without contacting the
        // service.
        if(StringUtils.isNullOrNil(conferenceId)) {
            Logger2.e(logTag, "obtain self Video frame error , meetingNo %s ", conferenceId);
            if(hasListener(listener)) {
                // The first callback argument is true on every error path in this method, whether
                // it was called to publish or to cancel.
                listener.onSelfVideoFrameChanged(true, StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"));
            }
            return;
        }

        try {
            // The service returns a raw result that RetValue.parse turns into a serial number and
            // a return code.
            RetValue ret = RetValue.parse(meetingService.publishSelfVideo(request, conferenceId));
            // When the dispatcher accepts the parsed result, it keeps the listener under the
            // meeting id and this method returns without calling it.
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "publish self video success serialNumber %d ", ret.getSerialNum());
                return;
            }

            // Otherwise the service's return code is converted to an error object for the
            // listener.
            if(hasListener(listener)) {
                listener.onSelfVideoFrameChanged(true, StringUtils.buildErrorByCode(ret.getRetValue()));
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
            // A broken service connection is reported as SDK_INTERFACE_ACCESS_ERROR.
            if(hasListener(listener)) {
                listener.onSelfVideoFrameChanged(true, StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR));
            }
        }
    }

    /**
     * Same checks and callbacks as publishing, with the request flag set to false.
     */
    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String conferenceId, OnSelfVideoFrameChangedListener listener) {
        updateSelfVideoFrame(false, conferenceId, listener);
    }

    /**
     * 将显示 view 绑定到账号对应的 Render 并刷新
     * @param account 会议账号
     * @param displayView view
     * @return CallController 为空时返回 false
     */
    private boolean bindDisplayView(String account, View displayView) {
        // With no controller the view is not bound; callers that ignore the false result still go
        // on to send their request.
        if(callController == null) {
            Logger2.e(logTag, "CallController null");
            return false;
        }

        // UseOpenGL2 decides which setDisplayView overload is used; the cast to ECOpenGlView
        // happens only on that branch.
        if(ECOpenGlView.UseOpenGL2(displayView)) {
            callController.setDisplayView(account, (ECOpenGlView) displayView);
        } else {
            callController.setDisplayView(account, displayView);
        }
        // Refreshing after the view is set makes the account's render pick up the new view.
        callController.refreshRenders(account);
        return true;
    }

    /**
     * Returns -1 when videoType or conferenceId is null or empty. It returns
     * SDK_INTERFACE_ACCESS_ERROR on RemoteException, and otherwise whatever the service returns.
     * conferenceSpeakerId and rtcId are passed through unchecked.
     */
    @Override
    public int cancelRequestMemberShareVideoInVideoMeeting(String conferenceId, String conferenceSpeakerId, String videoType, String rtcId, int aliasVersion, OnMemberVideoFrameChangedListener listener) {
        if(StringUtils.isNullOrNil(videoType) || StringUtils.isNullOrNil(conferenceId)) {
            Logger2.e(logTag, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ", conferenceId, conferenceSpeakerId, videoType);
            return -1;
        }

        try {
            // Stored before the remote call, so it stays set even when the call throws.
            cancelMemberVideoListener = listener;
            return meetingService.cancelMemberShareVideo(conferenceId, conferenceSpeakerId, videoType, rtcId, aliasVersion);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
        // Reached only after a RemoteException, because the try block returns the service's value
        // on success.
        return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    }

    /**
     * Same contract as the share variant: -1 for an empty addr or meetingNo,
     * SDK_INTERFACE_ACCESS_ERROR on RemoteException, otherwise the service's code. pwd may be
     * empty.
     */
    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String pwd, String addr, OnMemberVideoFrameChangedListener listener) {
        // pwd is not checked, which lets startThirdMemberVideo pass an empty one.
        if(StringUtils.isNullOrNil(addr) || StringUtils.isNullOrNil(meetingNo)) {
            Logger2.e(logTag, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ", meetingNo, pwd, addr);
            return -1;
        }

        try {
            // Overwrites the listener slot shared with the share-video cancel.
            cancelMemberVideoListener = listener;
            return meetingService.cancelMemberVideo(meetingNo, pwd, addr);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
        return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    }

    /**
     * Asks for the microphone in an intercom meeting. It shares one service call with
     * releaseMicInInterPhoneMeeting, told apart by the boolean flag.
     */
    @Override
    public void controlMicInInterPhoneMeeting(String conferenceId, OnControlMicInInterPhoneListener listener) {
        if(StringUtils.isNullOrNil(conferenceId)) {
            Logger2.e(logTag, "control Inter phone mic error ,meetingNo null ");
            if(hasListener(listener)) {
                // The meeting id argument is null on this early error, but equals conferenceId on
                // the later error paths.
                listener.onControlMicState(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        try {
            // true means take the mic; releaseMicInInterPhoneMeeting sends false to the same
            // method.
            RetValue ret = RetValue.parse(meetingService.controlInterPhoneMic(true, conferenceId));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "control inter phone mic success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onControlMicState(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on controlMicInInterPhoneMeeting");
            if(hasListener(listener)) {
                listener.onControlMicState(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Creates an intercom meeting with an explicit tone mode and the mic-forcing flag fixed to
     * true. members may be empty; only null is rejected.
     */
    @Override
    public void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneMode, OnCreateOrJoinMeetingListener listener) {
        if(members == null) {
            Logger2.e(logTag, "create Inter phone error ,members null ");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        try {
            // The tone mode is sent as its ordinal plus one, so the first constant becomes 1, the
            // second 2, and so on. A null toneMode throws NullPointerException here, which the
            // RemoteException handler does not catch.
            RetValue ret = RetValue.parse(meetingService.createInterPhoneMeeting(members, toneMode.ordinal() + 1, true));
            // No meeting id exists before creation, so the dispatcher entry is keyed by the
            // intercom meeting type.
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger2.d(logTag, "create inter phone success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on createInterPhoneMeeting");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * Same as the three-argument overload, except the caller's forceOpnMic value reaches the
     * service instead of true.
     */
    @Override
    public void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneMode, boolean forceOpnMic, OnCreateOrJoinMeetingListener listener) {
        if(members == null) {
            Logger2.e(logTag, "create Inter phone error ,members null ");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.createInterPhoneMeeting(members, toneMode.ordinal() + 1, forceOpnMic));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger2.d(logTag, "create inter phone success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on createInterPhoneMeeting");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * With no tone mode given, the code 2 is sent, which is what the tone-mode overload sends for
     * the constant at ordinal 1; the mic flag is true.
     */
    @Override
    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {
        if(members == null) {
            Logger2.e(logTag, "create Inter phone error ,members null ");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.createInterPhoneMeeting(members, 2, true));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger2.d(logTag, "create inter phone success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on createInterPhoneMeeting");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * Creates a meeting of the given type from public parameters. Null params give
     * PARAMETER_EMPTY, and a video type on a device without video gives NOT_SUPPORT_FUNC.
     * Otherwise the request is sent and the listener is queued under the meeting type.
     */
    @Override
    public void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        if(params == null) {
            Logger2.e(logTag, "create meeting error, params null");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), null);
            }
        } else if(isUnsupportedVideoType(meetingType)) {
            Logger2.e(logTag, "create meeting error, not support video");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.NOT_SUPPORT_FUNC), null);
            }
        } else {
            // The public parameter object is converted into the service-side MeetingParams before
            // it crosses the service boundary.
            MeetingParams realMeetingParams = MeetingParams.fromCreateParams(params);
            // When the caller gave no tone mode, ONLY_BACKGROUND is filled in, so the service
            // always receives one.
            if(realMeetingParams.getToneMode() == null) {
                realMeetingParams.setToneMode(ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
            }

            try {
                // The meeting type travels as its enum constant name, for example
                // "MEETING_INTERCOM" for the intercom type.
                RetValue ret = RetValue.parse(meetingService.createMultiMeeting(realMeetingParams, meetingType.name()));
                if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(meetingType, listener))) {
                    Logger2.d(logTag, "create multi success serialNumber %d ", ret.getSerialNum());
                    return;
                }

                if(hasListener(listener)) {
                    listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), null);
                }
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(logTag, e, "get RemoteException on createMultiMeetingByType");
                if(hasListener(listener)) {
                    listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
                }
            }
        }
    }

    /**
     * Only MEETING_MULTI_VIDEO and MEETING_SHARED depend on video support; any other type, null
     * included, yields false.
     */
    private boolean isUnsupportedVideoType(ECMeetingType meetingType) {
        return (meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) && !callController.isVideoSupported();
    }

    /**
     * Every error path calls this before notifying, so a null listener only costs a log line
     * instead of a NullPointerException.
     */
    private static boolean hasListener(ECCallbackMarker listener) {
        if(listener == null) {
            Logger2.e(logTag, "notify ui error , listener null");
            return false;
        }
        return true;
    }

    /**
     * Dismisses an intercom meeting by id. The type is fixed to MEETING_INTERCOM for both the
     * service call and the dispatcher key.
     */
    @Override
    public void deleteInterPhoneMeeting(String conferenceId, OnDeleteMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId)) {
            if(hasListener(listener)) {
                listener.onMeetingDismiss(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), conferenceId);
            }
        } else {
            try {
                // The type is sent by name, as in deleteMultiMeetingByType, so both paths reach
                // the same service method.
                RetValue ret = RetValue.parse(meetingService.deleteMeeting(ECMeetingType.MEETING_INTERCOM.name(), conferenceId));
                if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, ECMeetingType.MEETING_INTERCOM, listener))) {
                    Logger2.d(logTag, "del multi meeting success serialNumber %d ", ret.getSerialNum());
                    return;
                }

                if(hasListener(listener)) {
                    listener.onMeetingDismiss(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
                }
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(logTag, e, "get RemoteException on deleteInterphone");
                if(hasListener(listener)) {
                    listener.onMeetingDismiss(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
                }
            }
        }
    }

    /**
     * General form of the intercom delete. It requires a meeting id and a type, and every error
     * callback carries the caller's conferenceId, even when it is empty.
     */
    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, String conferenceId, OnDeleteMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || meetingType == null) {
            Logger2.e(logTag, "query meetings error ,meetingNo %s , meetingType %s", conferenceId, meetingType);
            if(hasListener(listener)) {
                listener.onMeetingDismiss(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), conferenceId);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.deleteMeeting(meetingType.name(), conferenceId));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, meetingType, listener))) {
                Logger2.d(logTag, "del multi meeting success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onMeetingDismiss(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on deleteMultiMeetingByType");
            if(hasListener(listener)) {
                listener.onMeetingDismiss(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Returns the service's answer directly. A null type or a RemoteException yields false, so
     * false does not tell these cases apart.
     */
    @Override
    public boolean exitMeeting(ECMeetingManager.ECMeetingType type) {
        if(type == null) {
            Logger2.e(logTag, "exit meeting error,meetingType null");
            return false;
        }

        try {
            return meetingService.exitMeeting(type.name());
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on exitMeeting");
            return false;
        }
    }

    /**
     * A null or empty key returns null without a service call. A RemoteException is swallowed and
     * also returns null, as may the service itself.
     */
    @Override
    public String getMeetingValue(String key) {
        if(!TextUtils.isEmpty(key)) {
            try {
                return this.meetingService.getMeetingValue(key);
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    /**
     * Invites members to an existing meeting. conferenceId must be non-empty and members non-null,
     * but an empty array is passed on. The dispatcher keeps the listener under conferenceId.
     */
    @Override
    public void inviteMembersJoinToMeeting(String conferenceId, String[] members, boolean callType, OnInviteMembersJoinToMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || members == null) {
            Logger2.e(logTag, "invite meeting member error, meetingNo %s , members %s", conferenceId, members);
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.inviteMembers(conferenceId, members, callType));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "invite members success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on inviteMembersJoinToMeeting");
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Same checks and callback routing as the basic invite, with cookie and network fields
     * forwarded unchecked to a separate service method.
     */
    @Override
    public void inviteMembersJoinToMeeting(String conferenceId, String[] members, boolean callType, String genericCookie, String networkType, String networkInfo, OnInviteMembersJoinToMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || members == null) {
            Logger2.e(logTag, "invite meeting member error, meetingNo %s , members %s", conferenceId, members);
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.inviteMembersWithNetworkInfo(conferenceId, members, callType, genericCookie, networkType, networkInfo));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "invite members success serialNumber %d ", ret.getSerialNum());

                return;
            }

            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on inviteMembersJoinToMeeting");
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Extends the network-info invite with publish and unPublish flags, sent to a third service
     * method; validation and error reporting are the same.
     */
    @Override
    public void inviteMembersJoinToMeeting(String conferenceId, String[] members, boolean callType, boolean publish, boolean unPublish, String genericCookie, String networkType, String networkInfo, OnInviteMembersJoinToMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || members == null) {
            Logger2.e(logTag, "invite meeting member error, meetingNo %s , members %s", conferenceId, members);
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.inviteMembersWithPublishOptions(conferenceId, members, callType, publish, unPublish, genericCookie, networkType, networkInfo));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "invite members success serialNumber %d ", ret.getSerialNum());

                return;
            }

            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on inviteMembersJoinToMeeting");
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Voice invitations use exactly the basic invite path, with no extra checks.
     */
    @Override
    public void inviteMembersJoinToVoiceMeeting(String conferenceId, String[] members, boolean callType, OnInviteMembersJoinToMeetingListener listener) {
        inviteMembersJoinToMeeting(conferenceId, members, callType, listener);
    }

    /**
     * Joins a meeting. Missing id or type is checked before video support, so a call failing both
     * reports PARAMETER_EMPTY. The speaker id may be empty.
     */
    @Override
    public void joinMeetingByType(String conferenceId, String conferenceSpeakerId, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || meetingType == null) {
            Logger2.e(logTag, "join meeting error, meetingNo %s , meetingType %s", conferenceId, meetingType);
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        // Video and shared meetings are refused here when the call controller reports no video
        // support, matching the create path.
        if(isUnsupportedVideoType(meetingType)) {
            Logger2.e(logTag, "join meeting error, not support video");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.NOT_SUPPORT_FUNC), null);
            }
            return;
        }

        try {
            // The dispatcher key combines conferenceId and the type, as the delete and
            // member-query methods do.
            RetValue ret = RetValue.parse(meetingService.joinMeeting(conferenceId, conferenceSpeakerId, meetingType.name()));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, meetingType, listener))) {
                Logger2.d(logTag, "join multi success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on joinMeetingByType");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * Lists all meetings of a type. conferenceId is optional and passed as given; only a null type
     * is rejected.
     */
    @Override
    public void listAllMultiMeetingsByType(String conferenceId, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener) {
        if(meetingType == null) {
            Logger2.e(logTag, "query meetings error,meetingType null");
            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null);
            }
            return;
        }

        try {
            // The service receives -1 for both page and page size with ascending order. The paged
            // variant instead sends the values from ECMeetingPageMatch.
            RetValue ret = RetValue.parse(meetingService.listMeetings(conferenceId, meetingType.name(), -1, -1, true));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(meetingType, listener))) {
                Logger2.d(logTag, "query multi meetings success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on listAllMultiMeetingsByType");
            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * Paged version of the listing; a null match is rejected like a null type. The listener takes
     * three arguments, and both extra ones are null on error.
     */
    @Override
    public void listPageMultiMeetingsByType(String conferenceId, ECMeetingType meetingType, ECMeetingPageMatch match, OnListPageMeetingsListener<? extends ECMeeting> listener) {
        if(meetingType == null || match == null) {
            Logger2.e(logTag, "query meetings error,meetingType null");
            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null, null);
            }
            return;
        }

        try {
            // The page, page size and order are read from match and forwarded unchanged; no range
            // check is made here.
            int page = match.getPage();
            int pageSize = match.getPageSize();
            boolean isAsc = match.isAsc();
            RetValue ret = RetValue.parse(meetingService.listMeetings(conferenceId, meetingType.name(), page, pageSize, isAsc));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(meetingType, listener))) {
                Logger2.d(logTag, "query multi meetings success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildErrorByCode(ret.getRetValue()), null, null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on listAllMultiMeetingsByType");
            if(hasListener(listener)) {
                listener.onListAllMeetings(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null, null);
            }
        }
    }

    /**
     * Fetches the member list of one meeting. The listener is queued under both the id and the
     * type, and receives a null list with each error.
     */
    @Override
    public void queryMeetingMembersByType(String conferenceId, ECMeetingType meetingType, OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {
        if (StringUtils.isNullOrNil(conferenceId) || meetingType == null) {
            Logger2.e(logTag, "query meeting members error, meetingNo %s , meetingType %s", conferenceId, meetingType);
            if(hasListener(listener)) {
                listener.onQueryMeetingMembers(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.queryMeetingMembers(conferenceId, meetingType.name()));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, meetingType, listener))) {
                Logger2.d(logTag, "query meeting members success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onQueryMeetingMembers(StringUtils.buildErrorByCode(ret.getRetValue()), null);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on queryMeetingMembersByType");
            if(hasListener(listener)) {
                listener.onQueryMeetingMembers(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null);
            }
        }
    }

    /**
     * Counterpart of controlMicInInterPhoneMeeting. Its callback carries only the error, with no
     * meeting id.
     */
    @Override
    public void releaseMicInInterPhoneMeeting(String conferenceId, OnReleaseMicInInterPhoneListener listener) {
        if (StringUtils.isNullOrNil(conferenceId)) {
            Logger2.e(logTag, "control Inter phone mic error ,meetingNo null ");
            if(hasListener(listener)) {
                listener.onReleaseMicState(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"));
            }
            return;
        }

        try {
            // false asks the service to release the microphone.
            RetValue ret = RetValue.parse(meetingService.controlInterPhoneMic(false, conferenceId));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "release inter phone mic success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onReleaseMicState(StringUtils.buildErrorByCode(ret.getRetValue()));
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on releaseMicInInterPhoneMeeting");
            if(hasListener(listener)) {
                listener.onReleaseMicState(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR));
            }
        }
    }

    /**
     * Removes target from a meeting. The type, meeting id and target must all be present, and
     * callType is forwarded unchanged.
     */
    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String conferenceId, String target, boolean callType, OnRemoveMemberFromMeetingListener listener) {
        if (meetingType == null || StringUtils.isNullOrNil(conferenceId) || StringUtils.isNullOrNil(target)) {
            Logger2.e(logTag, "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ", conferenceId, meetingType, target);
            if(hasListener(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), target);
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.removeMember( meetingType.name(), conferenceId, target, callType));
            // Unlike most requests, the dispatcher key includes the removed member as well as the
            // meeting id.
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, target, listener))) {
                Logger2.d(logTag, "del multi meeting member success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on removeMemberFromMultiMeetingByType");
            if(hasListener(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Requests one member's video into view. It returns -1 for a missing displayName, view,
     * remoteVideoId or remoteDisplayString, or for a resolution of zero or less. Otherwise it
     * returns the service's code, or SDK_INTERFACE_ACCESS_ERROR if the service throws.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String remoteVideoId, String conferenceSpeakerId,
                                                String displayName, View view,
                                                String remoteDisplayString, int resolution,
                                                OnMemberVideoFrameChangedListener listener) {
        // conferenceSpeakerId is the only text argument not checked, so it may be empty.
        if(StringUtils.isNullOrNil(displayName) || view == null
                || StringUtils.isNullOrNil(remoteVideoId) || StringUtils.isNullOrNil(remoteDisplayString) || resolution <= 0) {
            Logger2.e(logTag, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", remoteVideoId, conferenceSpeakerId, displayName, view, remoteDisplayString, resolution);
            return -1;
        }

        // Preset so that a RemoteException falls through to the final return with the access
        // error.
        int ret = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // The view is bound under displayName before the request, so the render for that
            // account has a target when frames arrive.
            bindDisplayView(displayName, view);

            memberVideoListener = listener;
            ret = meetingService.requestMemberVideo(remoteVideoId, conferenceSpeakerId, displayName, remoteDisplayString, resolution);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
        return ret;
    }

    /**
     * Same checks and binding order as the basic overload; genericCookie and networkType go to the
     * service's network-info method unchecked.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String remoteVideoId, String conferenceSpeakerId, String displayName, View view, String remoteDisplayString, int resolution, String genericCookie, String networkType, OnMemberVideoFrameChangedListener listener) {
        if(StringUtils.isNullOrNil(displayName) || view == null
                || StringUtils.isNullOrNil(remoteVideoId) || StringUtils.isNullOrNil(remoteDisplayString) || resolution <= 0) {
            Logger2.e(logTag, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", remoteVideoId, conferenceSpeakerId, displayName, view, remoteDisplayString, resolution);
            return -1;
        }
        int ret = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            bindDisplayView(displayName, view);

            memberVideoListener = listener;
            ret = meetingService.requestMemberVideoWithNetworkInfo(remoteVideoId, conferenceSpeakerId, displayName, remoteDisplayString, resolution, genericCookie, networkType);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
        return ret;
    }

    /**
     * Resource variant: the view is bound under a key built from the user name and resource id,
     * and the service gets both the plain user name and that key.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String remoteVideoId, String conferenceSpeakerId, String userName, String resourceId, View view, String remoteDisplayString, int resolution, String remoteVideoIdAlias, String networkType, OnMemberVideoFrameChangedListener listener) {
        if(StringUtils.isNullOrNil(userName) || view == null
                || StringUtils.isNullOrNil(remoteVideoId) || StringUtils.isNullOrNil(remoteDisplayString) || resolution <= 0) {
            Logger2.e(logTag, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", remoteVideoId, conferenceSpeakerId, userName, view, remoteDisplayString, resolution);
            return -1;
        }

        int ret = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Plain concatenation with no separator, so userName "user1" and resourceId "cam" give
            // "user1cam". The same string keys the render and goes to the service. A null
            // resourceId becomes the text "null".
            String displayName = userName + resourceId;
            bindDisplayView(displayName, view);

            memberVideoListener = listener;
            ret = meetingService.requestMemberResourceVideo(remoteVideoId, conferenceSpeakerId, userName, displayName, remoteDisplayString, resolution, remoteVideoIdAlias, networkType);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on resetVideoMeetingWindow");
        }
        return ret;
    }

    /**
     * Rebinds an account's render to a new view without any service call. It returns -1 for a
     * missing account or view, and 0 otherwise, even when no call controller is present.
     */
    @Override
    public int resetVideoMeetingWindow(String account, View displayView) {
        if(StringUtils.isNullOrNil(account) || displayView == null) {
            Logger2.e(logTag, "reset video meeting window error account %s , displayView %s ", account, displayView);
            return -1;
        }

        bindDisplayView(account, displayView);
        return 0;
    }

    /**
     * Starts screen sharing from the descriptor. The first callback argument is true for
     * publishing, and the dispatcher entry is keyed by the descriptor's meeting id.
     */
    @Override
    public void screenVideoPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener) {
        if(descriptor == null) {
            if(hasListener(listener)) {
                listener.onScreenResult(true, StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.publishScreenVideo(descriptor));
            // getMeetingId is read only after the service call, and only on this path; a null id
            // is passed to the dispatcher as is.
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(descriptor.getMeetingId(), listener))) {
                Logger2.d(logTag, "screenVideoPublish success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onScreenResult(true, StringUtils.buildErrorByCode(ret.getRetValue()));
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on screenVideoPublish");
            if(hasListener(listener)) {
                listener.onScreenResult(true, StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR));
            }
        }
    }

    /**
     * Mirror of screenVideoPublish that calls the unpublish service method. Every callback passes
     * false as the first argument to mark it as an unpublish result.
     */
    @Override
    public void screenVideoUnPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener) {
        if(descriptor == null) {
            if(hasListener(listener)) {
                listener.onScreenResult(false, StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }

        try {
            RetValue ret = RetValue.parse(meetingService.unpublishScreenVideo(descriptor));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(descriptor.getMeetingId(), listener))) {
                Logger2.d(logTag, "screenVideoUnPublish success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onScreenResult(false, StringUtils.buildErrorByCode(ret.getRetValue()));
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on screenVideoUnPublish");
            if(hasListener(listener)) {
                listener.onScreenResult(false, StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR));
            }
        }
    }

    /**
     * Returns the service's code, or -1 when the service throws, since the exception is swallowed.
     */
    @Override
    public int setLocalShareDevice(String version, boolean request) {
        int ret = -1;
        try {
            ret = meetingService.setLocalShareDevice(version, request);
        } catch (RemoteException ex) {}
        return ret;

    }

    /**
     * Sets a member's speak and listen rights. The account, its user id and the meeting id are
     * checked in that order, each failing with PARAMETER_EMPTY. meetingType and speakListenType
     * are not checked.
     */
    @Override
    public void setMemberSpeakListen(ECVoipAccount voipAccount, ECSpeakListenType speakListenType, String conferenceId, ECMeetingType meetingType, OnSetMemberSpeakListenListener listener) {
        if(voipAccount == null) {
            Logger2.e(logTag, "setMemberSpeakListen found account is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        // The account string is read once and reused for the service call, so the check and the
        // request see the same value.
        String userId = voipAccount.getAccount();
        if(StringUtils.isNullOrNil(userId)) {
            Logger2.e(logTag, "setMemberSpeakListen found userId is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        if(StringUtils.isNullOrNil(conferenceId)) {
            Logger2.e(logTag, "setMemberSpeakListen found meetingnum is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringUtils.buildErrorByCode(SdkErrorCode.PARAMETER_EMPTY), conferenceId);
            }
            return;
        }

        // 共享会议使用类型值 6，其余按枚举序号 + 1
        int meetingTypeValue = meetingType == ECMeetingType.MEETING_SHARED ? 6 : meetingType.ordinal() + 1;

        try {
            // speakListenType is sent as ordinal plus one, so its first constant becomes 1. The
            // isVoip flag of the account is forwarded as the last argument.
            RetValue ret = RetValue.parse(meetingService.setMemberSpeakListen(userId, speakListenType.ordinal()+1, conferenceId, meetingTypeValue, voipAccount.isVoip()));
            if (CallbackDispatcher.registerCallback(ret, new CallbackDispatcher.RequestCallback(conferenceId, listener))) {
                Logger2.d(logTag, "setMemberSpeakListen success serialNumber %d ", ret.getSerialNum());
                return;
            }

            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringUtils.buildErrorByCode(ret.getRetValue()), conferenceId);
            }
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on setMemberSpeakListen");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringUtils.buildErrorByCode(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), conferenceId);
            }
        }
    }

    /**
     * Assigns the listener before registering, so the field is set even when registration throws.
     * Calling again with a new listener replaces it, while the same adapter object is registered
     * again.
     */
    @Override
    public void setOnMeetingListener(OnMeetingListener listener) {
        try {
            meetingListener = listener;
            // The service always gets meetingCallback, even when listener is null; only release
            // passes null to the service.
            meetingService.setMeetingListener(meetingCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on set MeetingListener");
        }
    }

    /**
     * The profile type is forwarded unchanged, and a RemoteException is only logged.
     */
    @Override
    public void setRtpprofiletype(int type) {
        try {
            meetingService.setRtpProfileType(type);
        } catch(RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "setRtpprofiletype Exception:");
        }
    }

    /**
     * The version string is converted by StringUtils.toShareParam before it reaches the service.
     */
    @Override
    public void setShare(String version) {
        try {
            // A RemoteException here is swallowed without logging, so the caller gets no sign of
            // failure.
            meetingService.setShare(StringUtils.toShareParam(version));
        } catch (RemoteException ex) {
        }

    }

}
