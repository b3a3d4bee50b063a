/*
 * Implements the conference API by turning each call into a request on a ShareMeetingProxy and
 * reporting the outcome to the caller's listener. Most asynchronous methods follow one path. They
 * reject missing arguments with PARAMETER_EMPTY straight away, call the proxy, parse its reply
 * with RetValue.parse, and on success register the listener with CallbackDispatcher under that
 * reply so the later result can reach it. A failed reply yields its own code and a RemoteException
 * yields SDK_INTERFACE_ACCESS_ERROR; both are posted to the listener through ECHandlerHelper after
 * 500 ms. Methods returning int pass the proxy's code straight back, and the video methods also
 * bind a View to a key through the VoIP call controller.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceCondition;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceVideoInfo;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.conference.ConferenceJsonUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingListener;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.util.AppContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceManagerImpl implements ECConferenceManager {
    static final String TAG = Logger2.getTag(ConferenceManagerImpl.class);
    /**
     * Obtained in the constructor by casting the SDK core's VoIP call manager to VoIPCallImpl.
     * attachVideoView uses it to set display views and refresh renders, and if it is null that
     * method only logs.
     */
    private VoIPCallImpl callController;
    /**
     * Created in the constructor as a ConferenceNotifier. setConferenceListener hands the app's
     * OnConferenceListener to it, and the same instance is given to eventSubscriber. It is
     * package-private, so other classes in com.yuntongxun.ecsdk.core can reach it.
     */
    ConferenceCallback conferenceEngine;
    /**
     * Built around the same ConferenceNotifier instance that conferenceEngine holds, so both
     * fields point at one notifier.
     */
    private ConfenenceEventSubscriber eventSubscriber;
    /**
     * Created once per manager with a reference back to this instance, and registered with the
     * proxy as its MeetingListener in the constructor. Being final, the object registered there is
     * the one this field always holds.
     */
    private final MeetingListener serviceCallback = new ConferenceCallbackForwarder(this);
    /**
     * Holds the runtime class of conferenceEngine, which is ConferenceNotifier as the constructor
     * builds it.
     */
    private Class engineClass;
    /**
     * Every request goes through this proxy. The constructor throws on null, so the methods below
     * call it without a null check.
     */
    private ShareMeetingProxy sharemeetingProxy;
    /**
     * Overwritten by each requestMemberVideo call with the listener it was given, a null one
     * included, before the request is sent.
     */
    private OnRequestMemberVideoListener requestMemberVideoListener;
    /**
     * Overwritten by each stopRequestMemberVideo call with the listener it was given, before the
     * cancel request is sent.
     */
    private OnStopMemberVideoListener stopMemberVideoListener;

    /**
     * The proxy is stored and the notifier built before callback registration is tried.
     * Registration happens only for a non-null proxy, and a RemoteException there is only logged,
     * so construction still succeeds without the callback in place. A null proxy skips
     * registration and then throws IllegalArgumentException, so no instance is ever created
     * without a proxy.
     */
    public ConferenceManagerImpl(ECSdkCore sdkCore, ShareMeetingProxy shareMeetingProxy) {
        this.callController = (VoIPCallImpl) sdkCore.getVoIPCallManager();
        this.sharemeetingProxy = shareMeetingProxy;
        this.conferenceEngine = new ConferenceNotifier();
        // The cast is valid only because conferenceEngine was assigned a ConferenceNotifier on the
        // previous line; assigning another ConferenceCallback type there would make this cast
        // throw ClassCastException.
        this.eventSubscriber = new ConfenenceEventSubscriber((ConferenceNotifier) this.conferenceEngine);
        this.engineClass = this.conferenceEngine.getClass();
        if (shareMeetingProxy != null) {
            try {
                shareMeetingProxy.registerCallback(this.serviceCallback);
            } catch (RemoteException e) {
                Logger2.log(TAG, "ConferenceManagerImpl init failed");
            }
        }
        if (shareMeetingProxy == null) {
            throw new IllegalArgumentException("ISharemeetingProxy null");
        }
    }

    private static int dipToPx(Context context, float dp) {
        // The added 0.5 makes the int cast round to the nearest whole number for non-negative
        // values: a quotient of 99.6 becomes 100 and 99.4 becomes 99. The callers pass view widths
        // and heights taken from getWidth and getHeight.
        return (int) ((dp / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Binds a rendering view to a key, an account or a video tag, on the VoIP call controller and
     * then refreshes the renders for that key. It returns false only when callController is null;
     * every caller in this class ignores the result, so a missing controller shows only in the
     * log.
     */
    private boolean attachVideoView(String account, View view) {
        if (this.callController == null) {
            Logger2.log(TAG, "CallController null");
            return false;
        }
        // ECOpenGlView.UseOpenGL2 decides which setDisplayView overload runs. In the true branch
        // the view is cast to ECOpenGlView, so it must be one there.
        if (ECOpenGlView.UseOpenGL2(view)) {
            this.callController.setDisplayView(account, (ECOpenGlView) view);
        } else {
            this.callController.setDisplayView(account, view);
        }
        // Refreshes the renders registered under the same key that was just given to
        // setDisplayView, after the view is set.
        this.callController.refreshRenders(account);
        return true;
    }

    /**
     * Asks the proxy to stop publishing video, with voipId as the only argument. An empty or null
     * voipId is reported synchronously on the caller's thread, whereas later failures arrive 500
     * ms afterwards through ECHandlerHelper, so a listener can be called in either of those two
     * ways.
     */
    @Override
    public void cancelVideoInConference(String voipId, final OnCancelPublishVideoInConferenceListener listener) {
        if (TextUtils.isEmpty(voipId)) {
            Logger2.log(TAG, "cancelVideoInConference error params null");
            if (listener != null) {
                listener.onCancelPublishVideoInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        // The value -1 is only a starting value. Each path past the try either returns on success
        // or overwrites it with the proxy's code or with SDK_INTERFACE_ACCESS_ERROR before it is
        // used.
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.stopPublishVideo(voipId));
            if (retValue.isSuccess()) {
                // On success nothing is posted here. The dispatcher holds the listener keyed by
                // retValue and the result reaches it later; the empty string is the request object
                // stored with it.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on cancelVideoInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        // A null listener does not stop the request from being sent; only the failure report is
        // dropped.
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            // The error is built before posting so the runnable captures a final value. With the
            // 500 ms delay the listener is never called inside this method on this path.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onCancelPublishVideoInConference(error);
                }
            }, 500);
        }
    }

    /**
     * Stops publishing voice for the member at memberIndex in the given conference. Only the
     * conference string is checked; memberIndex is forwarded as is, negative values included.
     */
    @Override
    public void cancelVoiceInConference(String conference, int memberIndex, final OnCancelPublishVoiceInConferenceListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "cancelVoiceInConference error params null");
            if (listener != null) {
                listener.onCancelPublishVoiceInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.stopPublishVoice(conference, memberIndex));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on cancelVoiceInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onCancelPublishVoiceInConference(error);
                }
            }, 500);
        }
    }

    @Override
    public void conferenceAudioPlay(String member, String transactionId, int playNum, String fileUrl, OnConferenceAudioPlayListener listener) {
    }

    /**
     * Takes nothing to validate, so the only failures are a non-success reply or a
     * RemoteException. Both are reported with null in place of the settings.
     */
    @Override
    public void conferenceGetAppSetting(final OnConferenceGetAppSettingListener listener) {
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getAppSetting());
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getConferenceAppSetting");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onConferenceGetAppSetting(error, null);
                }
            }, 500);
        }
    }

    /**
     * Reuses the proxy's liveOperate call with its last argument set to 2. In this class
     * conferenceStartLive passes 0, conferenceStopLive 1 and conferenceSwitchMembers 3, so that
     * integer selects the live operation. Here both boolean flags are false and the member string
     * is empty. confId is passed back to the listener on every failure, including the
     * empty-argument case, where it is itself null or empty.
     */
    @Override
    public void conferenceGetPlayUrl(final String confId, final OnConferenceGetPlayUrlListener listener) {
        if (TextUtils.isEmpty(confId)) {
            Logger2.log(TAG, " error params null");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), confId, null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            // The two leading string arguments are the same fixed literals in all four liveOperate
            // callers in this class; only the conference, flags, member string and operation
            // number vary.
            retValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", confId, false, false, "", 2));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceGetPlayUrl");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onResult(error, confId, null);
                }
            }, 500);
        }
    }

    /**
     * Sends a media control request. The member list is converted to JSON by
     * ConferenceJsonUtils.mediaControlMembersToJson, and action is sent by its getValue code
     * rather than its ordinal. A null list is rejected but an empty list passes and is converted
     * as it is. action must be non-null, since getValue is called on it and only RemoteException
     * is caught.
     */
    @Override
    public void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action, String conference, int controlType, int memberIndex, List<ECConferenceMemberInfo> list, final OnConferenceMediaControlListener listener) {
        if (list == null || TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "conferenceMediaControl error params null");
            if (listener != null) {
                listener.onConferenceMediaControl(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            // nullToEmpty wraps the JSON conversion result, so a null from
            // mediaControlMembersToJson is sent as an empty string. controlType and memberIndex
            // pass through unchanged.
            retValue = RetValue.parse(this.sharemeetingProxy.controlMedia(conference, StringUtils.nullToEmpty(ConferenceJsonUtils.mediaControlMembersToJson(list)), controlType, action.getValue(), memberIndex));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on inviteMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onConferenceMediaControl(error);
                }
            }, 500);
        }
    }

    /**
     * Unlike conferenceMediaControl, the member list is not null-checked here. It goes straight to
     * mediaRecorderMembersToJson, and that result is not passed through nullToEmpty. action is
     * checked because its getValue code is sent.
     */
    @Override
    public void conferenceRecord(String conference, List<ECConferenceMemberInfo> list, ECConferenceEnums.ECRecordAction action, final OnConferenceRecordListener listener) {
        if (TextUtils.isEmpty(conference) || action == null) {
            Logger2.log(TAG, "conferenceRecord error params null");
            if (listener != null) {
                listener.onConferenceRecord(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.conferenceRecord(conference, ConferenceJsonUtils.mediaRecorderMembersToJson(list), action.getValue()));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceRecord");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onConferenceRecord(error);
                }
            }, 500);
        }
    }

    /**
     * Synchronous. Returns the proxy's sendDtmf code directly, -1 for an empty conference, or
     * SDK_INTERFACE_ACCESS_ERROR on RemoteException. No listener or dispatcher is involved, and
     * the single char is forwarded without checks.
     */
    @Override
    public int conferenceSendDTMF(String conference, char sequeue) {
        int errorCode;
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "conferenceSendDTMF error params null");
            return -1;
        }
        try {
            errorCode = this.sharemeetingProxy.sendDtmf(conference, sequeue);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceSendDTMF");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        return errorCode;
    }

    /**
     * liveOperate with operation 0. recordAudio and recordVideo are forwarded only here; the other
     * liveOperate callers send both as false. The listener's third argument is null on every
     * failure path.
     */
    @Override
    public void conferenceStartLive(final String conference, boolean recordAudio, boolean recordVideo, final OnConferebceStartLiveListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, " error params null");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), conference, null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", conference, recordAudio, recordVideo, "", 0));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceStartLive");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onResult(error, conference, null);
                }
            }, 500);
        }
    }

    /**
     * Forwards all nine arguments unchanged, with no null or empty checks, and returns the proxy's
     * int code. A RemoteException becomes SDK_INTERFACE_ACCESS_ERROR.
     */
    @Override
    public int conferenceStartMemberVideoSSRC(String userId, String conferenceId, int mediaType, String localIp, int localVoicePort, int audioPt, int localVideoPort, String videoPt, String transId) {
        try {
            return this.sharemeetingProxy.startMemberVideoSsrc(userId, conferenceId, mediaType, localIp, localVoicePort, audioPt, localVideoPort, videoPt, transId);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceStopMemberVideoSSRC");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * liveOperate with operation 1 and both recording flags false. This listener takes only the
     * error and the conference id, with no third value.
     */
    @Override
    public void conferenceStopLive(final String conference, final OnConferenceStopLiveListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, " error params null");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), conference);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", conference, false, false, "", 1));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceStopLive");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onResult(error, conference);
                }
            }, 500);
        }
    }

    /**
     * Returns the proxy's code for stopping a member's video SSRC. userId and conferenceId are not
     * checked here, so null or empty strings reach the proxy.
     */
    @Override
    public int conferenceStopMemberVideoSSRC(String userId, String conferenceId, int callType) {
        try {
            return this.sharemeetingProxy.stopMemberVideoSsrc(userId, conferenceId, callType);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceStopMemberVideoSSRC");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * liveOperate with operation 3, the only caller in this class that fills the member-string
     * argument. member may be null or empty, since only conference is checked.
     */
    @Override
    public void conferenceSwitchMembers(String conference, String member, final OnConferenceSwitchMembersListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, " error params null");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", conference, false, false, member, 3));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on conferenceSwitchMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onResult(error);
                }
            }, 500);
        }
    }

    /**
     * isAck is sent as an int, 1 for true and 0 for false. identify and cmdKey become empty
     * strings when null. voipId is already known to be non-empty, so its nullToEmpty leaves it
     * unchanged.
     */
    @Override
    public void confserenceSendCmd(String voipId, boolean isAck, String identify, String cmdKey, final OnConferenceSendCmdListener listener) {
        if (TextUtils.isEmpty(voipId)) {
            Logger2.log(TAG, "confserenceSendCmd error params null");
            if (listener != null) {
                listener.onConferenceSendCmd(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.sendCmd(StringUtils.nullToEmpty(voipId), isAck ? 1 : 0, StringUtils.nullToEmpty(identify), StringUtils.nullToEmpty(cmdKey)));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on confserenceSendCmd");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onConferenceSendCmd(error);
                }
            }, 500);
        }
    }

    /**
     * Flattens the ECConferenceInfo and the layout arguments into one proxy call. confType,
     * voiceMode and contentType are sent by ordinal, so reordering those enums changes the numbers
     * sent. Those three must be non-null here, whereas updateConference sends -1 for a null conf
     * type or voice mode. isChatInConf is sent as 1 or 0, and version and joinState are sent as
     * they are.
     */
    @Override
    public void createConference(final ECConferenceInfo conference, int voiceLevels, int baseLevels, String endcode, String label, String topicBorad, int columns, int rows, int delay, int spacing, int decodeOrder, int renderScaled, int optionFrameRate, final OnCreateConferenceListener listener) {
        if (conference == null) {
            Logger2.log(TAG, "create conference error params null");
            if (listener != null) {
                listener.onCreateConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            // Every String from the conference, plus endcode, label and topicBorad, goes through
            // nullToEmpty, so this call never hands a null string to the proxy. The numeric layout
            // arguments columns through optionFrameRate are not range-checked.
            retValue = RetValue.parse(this.sharemeetingProxy.createConference(StringUtils.nullToEmpty(conference.getOwnerPassword()), StringUtils.nullToEmpty(conference.getPassword()), StringUtils.nullToEmpty(conference.getConfName()), conference.getConfType().ordinal(), conference.getMaxMember(), conference.getVoiceMode().ordinal(), StringUtils.nullToEmpty(conference.getAppData()), voiceLevels, baseLevels, StringUtils.nullToEmpty(endcode), StringUtils.nullToEmpty(label), StringUtils.nullToEmpty(topicBorad), columns, rows, delay, spacing, decodeOrder, renderScaled, optionFrameRate, StringUtils.nullToEmpty(conference.getConfTopic()), conference.getJoinState(), StringUtils.nullToEmpty(conference.getConfRoomId()), conference.isChatInConf() ? 1 : 0, conference.getVersion(), conference.getContentType().ordinal()));
            if (retValue.isSuccess()) {
                // Create is the only request here that hands the conference object to RequestCallback;
                // all the others pass an empty string.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(conference, listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on createConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onCreateConference(error, null);
                }
            }, 500);
        }
    }

    /**
     * Only the conference id and the app data are read from info. Both become empty strings when
     * null, so an info with no id is still sent rather than rejected.
     */
    @Override
    public void deleteConference(final ECConferenceInfo info, final OnDeleteConferenceListener listener) {
        if (info == null) {
            Logger2.log(TAG, "deleteConference conference error params null");
            if (listener != null) {
                listener.onDeleteConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.deleteConference(StringUtils.nullToEmpty(info.getConferenceId()), StringUtils.nullToEmpty(info.getAppData())));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on deleteConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onDeleteConference(error);
                }
            }, 500);
        }
    }

    /**
     * Deletes abstracts by id. The ids are wrapped as an object whose abstractIds key holds a JSON
     * array, in list order and with duplicates kept; ids a1 and a2 give
     * {"abstractIds":["a1","a2"]}. An empty list is rejected the same way as a null one.
     */
    @Override
    public void deleteConferenceAbstract(String confId, boolean isSync, List<String> list, final OnDeleteConferenceAbstractListener listener) {
        if (TextUtils.isEmpty(confId) || list == null || list.size() == 0) {
            Logger2.log(TAG, "deleteConferenceAbstract error params null");
            if (listener != null) {
                listener.onDeleteConferenceAbstract(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        // confId is already non-empty after the check above, so this leaves it unchanged.
        confId = StringUtils.nullToEmpty(confId);
        // The sync flag is sent as an int, 1 for true and 0 for false.
        int isSync2 = isSync ? 1 : 0;
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (String id : list) {
            array.put(id);
        }
        try {
            // A JSONException here is only printed, and the request still goes out with whatever
            // json holds at that point.
            json.put("abstractIds", array);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Logs the whole request body at info level, all ids included.
        Logger2.info(TAG, "deleteConferenceAbstract json is " + json.toString());
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.deleteAbstract(confId, isSync2, json.toString()));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e2) {
            Logger2.logException(TAG, e2, "get RemoteException on deleteConferenceAbstract");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onDeleteConferenceAbstract(error);
                }
            }, 500);
        }
    }

    /**
     * Fetches one conference through the proxy's getInfo, using voipId as the first argument and
     * an empty second argument. The listener receives null conference data on every failure.
     */
    @Override
    public void getConference(String voipId, final OnGetConferenceListener listener) {
        if (TextUtils.isEmpty(voipId)) {
            Logger2.log(TAG, "getConference error params null");
            if (listener != null) {
                listener.onGetConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getInfo(voipId, ""));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetConference(error, null);
                }
            }, 500);
        }
    }

    /**
     * Pages through abstracts. After the sync flag (1 or 0), info.getNumber and then info.getSize
     * are sent in that order. Neither is range-checked here, so zero or negative values reach the
     * proxy.
     */
    @Override
    public void getConferenceAbstractList(String conferenceId, boolean isSync, ECConferenceFilterInfo info, final OnGetConferenceAbstractListListener listener) {
        if (info == null || TextUtils.isEmpty(conferenceId)) {
            Logger2.log(TAG, "getConferenceAbstractList error params null");
            if (listener != null) {
                listener.onGetConferenceAbstractList(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        // As with deleteConferenceAbstract, conferenceId is known non-empty here.
        conferenceId = StringUtils.nullToEmpty(conferenceId);
        int size = info.getSize();
        int number = info.getNumber();
        int i = isSync ? 1 : 0;
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getAbstractList(conferenceId, i, number, size));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getConferenceAbstractList");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetConferenceAbstractList(error, null);
                }
            }, 500);
        }
    }

    /**
     * Maps a search condition and a filter onto getInfoList. Both objects are required, but fields
     * inside them may be null: strings become empty, and a null search type or conf type is sent
     * as -1. Search type is sent as its ordinal plus one, conf type as its plain ordinal.
     */
    @Override
    public void getConferenceListWithCondition(ECConferenceCondition info, ECConferenceFilterInfo filterInfo, final OnGetConferenceListWithCondition listener) {
        if (info == null || filterInfo == null) {
            Logger2.log(TAG, "getConferenceListWithCondition error params null");
            if (listener != null) {
                listener.OnGetConferenceListWithCondition(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        String dateContext = StringUtils.nullToEmpty(info.getCreateTimeBegin());
        String createTo = StringUtils.nullToEmpty(info.getCreateTimeEnd());
        String appData = StringUtils.nullToEmpty(info.getAppData());
        ECConferenceEnums.ECConferenceType confType = info.getConfType();
        String createId = StringUtils.nullToEmpty(info.getMemberId());
        // The value held in topic comes from filterInfo.getConfRoomId and is sent as the last
        // argument.
        String topic = StringUtils.nullToEmpty(filterInfo.getConfRoomId());
        // closed holds info.getIdType unchanged and is sent as the fourth argument.
        int closed = info.getIdType();
        // The first search type constant is sent as 1 and a null one as -1, so 0 never occurs for
        // this argument.
        int idType = info.getSearchType() == null ? -1 : info.getSearchType().ordinal() + 1;
        int confTypeIndex = confType == null ? -1 : confType.ordinal();
        int rows = filterInfo.getNumber();
        int type = filterInfo.getSize();
        // Values above 1 become -1 and the rest pass unchanged: reserveEnable 0 or 1 is sent as it
        // is, 2 or 5 as -1. Negative values are not changed and are sent as they are. The next
        // line treats stateInProcess the same way.
        int liveState = filterInfo.getReserveEnable() > 1 ? -1 : filterInfo.getReserveEnable();
        int reserveType = filterInfo.getStateInProcess() > 1 ? -1 : filterInfo.getStateInProcess();
        String keyWord = StringUtils.nullToEmpty(info.getKeyWords());
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getInfoList(dateContext, createTo, createId, closed, confTypeIndex, idType, rows, type, liveState, reserveType, filterInfo.getMediaType(), appData, keyWord, topic));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on updateConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.OnGetConferenceListWithCondition(error, null);
                }
            }, 500);
        }
    }

    /**
     * rows, mediaType and start are forwarded without checks; only the conference string is
     * validated. Failures report null record data.
     */
    @Override
    public void getConferenceRecordList(String conference, int rows, int mediaType, int start, final OnGetConferenceRecordListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "shareScreenInConference error params null");
            if (listener != null) {
                listener.onOnGetConferenceRecord(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getRecordList(conference, rows, mediaType, start));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on shareScreenInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onOnGetConferenceRecord(error, null);
                }
            }, 500);
        }
    }

    /**
     * Performs no argument validation, so it never reports PARAMETER_EMPTY. A null info sends an
     * empty account and account type -1, and a null account type also gives -1. Otherwise the type
     * is its ordinal plus one, so the first constant is sent as 1. A null URL string is sent as
     * empty.
     */
    @Override
    public void getConferenceRoomList(ECAccountInfo info, String confrenceUrls, final OnGetConferenceRoomListListener listener) {
        String of = StringUtils.nullToEmpty(confrenceUrls);
        int accountType = info == null || info.getEcAccountType() == null ? -1 : info.getEcAccountType().ordinal() + 1;
        String account = StringUtils.nullToEmpty(info == null ? "" : info.getAccountId());
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getRoomList(account, accountType, of));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on deleteConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetConferenceRoomList(error, null);
                }
            }, 500);
        }
    }

    /**
     * number and messageCount are forwarded unchanged with the conference id. Failures report null
     * summary data.
     */
    @Override
    public void getConferenceSummaryList(String conference, int number, int messageCount, final OnGetConferenceSummaryListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "shareScreenInConference error params null");
            if (listener != null) {
                listener.onGetConferenceSummary(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getSummaryList(conference, number, messageCount));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on shareScreenInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetConferenceSummary(error, null);
                }
            }, 500);
        }
    }

    /**
     * Like getConferenceListWithCondition, it turns reserve-enable and state-in-process values
     * above 1 into -1 and sends a null room id or null keywords as empty strings. Only the filter
     * is required; currPage and pageSize are forwarded as they are, and the filter's media type
     * goes after reserveType.
     */
    @Override
    public void getHistoryConferenceListWithCondition(String callNumber, String memId, int currPage, int pageSize, ECConferenceFilterInfo info, String conferenceId, final OnGetConferenceListWithCondition listener) {
        if (info == null) {
            Logger2.log(TAG, "getConferenceListWithCondition error params null");
            if (listener != null) {
                listener.OnGetConferenceListWithCondition(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        // No initial value is needed: every path past the try assigns errorCode before it is read.
        int errorCode;
        int rows = info.getNumber();
        int type = info.getSize();
        int liveState = info.getReserveEnable() > 1 ? -1 : info.getReserveEnable();
        int reserveType = info.getStateInProcess() > 1 ? -1 : info.getStateInProcess();
        String topic = StringUtils.nullToEmpty(info.getConfRoomId());
        String keyWord = StringUtils.nullToEmpty(info.getKeyWords());
        RetValue retValue;
        try {
            // The String arguments callNumber, memId and conferenceId are passed without nullToEmpty.
            retValue = RetValue.parse(this.sharemeetingProxy.getHistoryInfoList(callNumber, memId, currPage, pageSize, rows, type, conferenceId, liveState, reserveType, info.getMediaType(), keyWord, topic));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getHistoryConferenceListWithCondition");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.OnGetConferenceListWithCondition(error, null);
                }
            }, 500);
        }
    }

    /**
     * Sends the conference id and conferenceReserve, then rows, then three ints from the filter in
     * this order: getNumber, getSize and getReturnDuplicate. conferenceReserve is not null-checked
     * or converted.
     */
    @Override
    public void getHistoryMemberListOfConference(String conferenceId, String conferenceReserve, int rows, ECConferenceFilterInfo conferenceInfo, final OnGetMembersListener listener) {
        if (conferenceInfo == null || TextUtils.isEmpty(conferenceId)) {
            Logger2.log(TAG, "getMemberListOfConference error params null");
            if (listener != null) {
                listener.onGetMember(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode;
        int type = conferenceInfo.getNumber();
        int mediaType = conferenceInfo.getSize();
        int confRole = conferenceInfo.getReturnDuplicate();
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getHistoryMemberInfoList(conferenceId, conferenceReserve, rows, type, mediaType, confRole));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getMemberListOfConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetMember(error, null);
                }
            }, 500);
        }
    }

    /**
     * Looks up one member. The startTime argument must be non-empty and is sent as the first proxy
     * argument, the slot the local variable calls conferenceID; the account id follows, then the
     * account type and an empty last argument.
     */
    @Override
    public void getMember(ECAccountInfo info, String startTime, final OnGetMembersListener listener) {
        if (info == null || TextUtils.isEmpty(startTime)) {
            Logger2.log(TAG, "getMember error params null");
            if (listener != null) {
                listener.onGetMember(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode;
        String accountId = info.getAccountId();
        ECConferenceEnums.ECAccountType roleType = info.getEcAccountType();
        // A missing account type defaults to ECAccountType_AppNumber, so the type sent is that
        // constant's ordinal plus one, not -1 as in getConferenceRoomList and updateMember.
        int accountType = roleType == null ? ECConferenceEnums.ECAccountType.ECAccountType_AppNumber.ordinal() + 1 : roleType.ordinal() + 1;
        String conferenceID = StringUtils.nullToEmpty(startTime);
        String roleId = StringUtils.nullToEmpty(accountId);
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getMemberInfo(conferenceID, roleId, accountType, ""));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getMember");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetMember(error, null);
                }
            }, 500);
        }
    }

    /**
     * Pages the members of a conference with info.getNumber and then info.getSize, plus an empty
     * fourth argument. No other filter fields are read.
     */
    @Override
    public void getMemberListOfConference(String conference, ECConferenceFilterInfo info, final OnGetMembersListener listener) {
        if (info == null || TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "getMemberListOfConference error params null");
            if (listener != null) {
                listener.onGetMember(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode;
        int number = info.getNumber();
        int size = info.getSize();
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.getMemberInfoList(conference, number, size, ""));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on getMemberListOfConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onGetMember(error, null);
                }
            }, 500);
        }
    }

    /**
     * The target conference is the name argument, which must be non-empty. The member list is
     * converted by inviteMembersToJson and guarded by nullToEmpty, and roleId becomes empty when
     * null. inviteType is forwarded unchanged, and an empty list passes validation.
     */
    @Override
    public void inviteMembers(List<ECConferenceMemberInfo> list, String name, int inviteType, String roleId, final OnInviteMemberListener listener) {
        if (list == null || TextUtils.isEmpty(name)) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (listener != null) {
                listener.onInviteMembers(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.inviteMembers(name, inviteType, StringUtils.nullToEmpty(ConferenceJsonUtils.inviteMembersToJson(list)), StringUtils.nullToEmpty(roleId)));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on inviteMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error2 = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onInviteMembers(error2);
                }
            }, 500);
        }
    }

    /**
     * Every string field of the join info becomes an empty string when null, so only a null info
     * object is rejected. joinKey, userFlag and joinState go through unchanged. Results reach
     * onJoinOrQuitConference, the same callback that quitConference uses.
     */
    @Override
    public void joinConference(final ECConferenceJoinInfo info, int joinKey, int userFlag, final OnJoinOrQuitConferenceListener listener) {
        if (info == null) {
            Logger2.log(TAG, "joinConference error params null");
            if (listener != null) {
                listener.onJoinOrQuitConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.joinConference(StringUtils.nullToEmpty(info.getConferenceId()), StringUtils.nullToEmpty(info.getPassword()), StringUtils.nullToEmpty(info.getUserName()), StringUtils.nullToEmpty(info.getInviter()), joinKey, StringUtils.nullToEmpty(info.getAppData()), userFlag, StringUtils.nullToEmpty(info.getPhoneNum()), info.getJoinState(), StringUtils.nullToEmpty(info.getTerminalUA()), StringUtils.nullToEmpty(info.getDeviceUserId()), StringUtils.nullToEmpty(info.getMasterUserId())));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on joinConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onJoinOrQuitConference(error, null);
                }
            }, 500);
        }
    }

    /**
     * The member list is converted by kickMembersToJson and guarded by nullToEmpty. voipAccountId
     * may be null and is then sent as an empty string. An empty list passes validation.
     */
    @Override
    public void kickMembers(List<ECConferenceMemberInfo> list, String conferenceId, String voipAccountId, final OnKickMemberListener listener) {
        if (list == null || TextUtils.isEmpty(conferenceId)) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (listener != null) {
                listener.onKickMembers(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.kickMember(conferenceId, StringUtils.nullToEmpty(ConferenceJsonUtils.kickMembersToJson(list)), StringUtils.nullToEmpty(voipAccountId)));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on kickMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onKickMembers(error);
                }
            }, 500);
        }
    }

    /**
     * kickReason is not passed on, so this overload sends the same request as the four-argument one.
     */
    @Override
    public void kickMembers(List<ECConferenceMemberInfo> list, String conferenceId, String kickReason, String voipAccountId, final OnKickMemberListener listener) {
        // Validation, the proxy call and failure reporting match the four-argument overload
        // exactly.
        if (list == null || TextUtils.isEmpty(conferenceId)) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (listener != null) {
                listener.onKickMembers(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.kickMember(conferenceId, StringUtils.nullToEmpty(ConferenceJsonUtils.kickMembersToJson(list)), StringUtils.nullToEmpty(voipAccountId)));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on kickMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onKickMembers(error);
                }
            }, 500);
        }
    }

    /**
     * voipAccount is the only validated argument; meetingType goes to the proxy unchanged.
     */
    @Override
    public void lockConference(String voipAccount, int meetingType, final OnLockConferenceListener listener) {
        if (TextUtils.isEmpty(voipAccount)) {
            Logger2.log(TAG, "getConference error params null");
            if (listener != null) {
                listener.onLockConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.lockConference(voipAccount, meetingType));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on lockConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onLockConference(error);
                }
            }, 500);
        }
    }

    /**
     * Counterpart of cancelVideoInConference: starts publishing with the conference id as the only
     * argument, and reports through onOnPublishVideoInConference.
     */
    @Override
    public void publishVideoInConference(String conferenceId, final OnPublishVideoInConferenceListener listener) {
        if (TextUtils.isEmpty(conferenceId)) {
            Logger2.log(TAG, "publishVideoInConference error params null");
            if (listener != null) {
                listener.onOnPublishVideoInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.startPublishVideo(conferenceId));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on publishVideoInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError ecErrorErrorCode = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onOnPublishVideoInConference(ecErrorErrorCode);
                }
            }, 500);
        }
    }

    /**
     * Counterpart of cancelVoiceInConference: starts publishing voice for memberIndex, which is
     * forwarded without checks.
     */
    @Override
    public void publishVoiceInConference(String conference, int memberIndex, final OnPublishVoiceInConferenceListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "publishVoiceInConference error params null");
            if (listener != null) {
                listener.onPublishVoiceInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.startPublishVoice(conference, memberIndex));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on publishVoiceInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onPublishVoiceInConference(error);
                }
            }, 500);
        }
    }

    /**
     * Leaves the conference named by voipId, with an empty second argument to the proxy. Failures
     * reach onJoinOrQuitConference with null data, the same callback joinConference uses, so a
     * listener shared by both can receive results of either request.
     */
    @Override
    public void quitConference(String voipId, final OnJoinOrQuitConferenceListener listener) {
        if (TextUtils.isEmpty(voipId)) {
            Logger2.log(TAG, "joinConference error params null");
            if (listener != null) {
                listener.onJoinOrQuitConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.quitConference(voipId, ""));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on quitConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onJoinOrQuitConference(error, null);
                }
            }, 500);
        }
    }

    /**
     * Sends an empty string in the middle slot and confRole in the last; the four-argument
     * overload fills those two slots with roomArea and roomUrls instead. confRole is not passed
     * through nullToEmpty, so a null value reaches the proxy.
     */
    @Override
    public void rejectConferenceInvitation(String conference, String confRole, final OnRejectInvitationListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "rejectConferenceInvitation error params null");
            if (listener != null) {
                listener.onRejectResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.rejectInvitation(conference, "", confRole));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on rejectConferenceInvitation");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onRejectResult(error);
                }
            }, 500);
        }
    }

    /**
     * roomArea and roomUrls go to the proxy as given, null included; only conference is checked.
     */
    @Override
    public void rejectConferenceInvitation(String conference, String roomArea, String roomUrls, final OnRejectInvitationListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "rejectConferenceInvitation error params null");
            if (listener != null) {
                listener.onRejectResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.rejectInvitation(conference, roomArea, roomUrls));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on rejectConferenceInvitation");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onRejectResult(error);
                }
            }, 500);
        }
    }

    /**
     * Starts receiving a member's video into info's view. The view is bound before the request is
     * sent, so it stays attached even when the request fails. The source type is sent as its plain
     * ordinal, or -1 when null, whereas requestMemberVideoSSRC sends ordinal plus one, so one
     * source type gives different numbers on the two paths.
     */
    @Override
    public void requestMemberVideo(ECConferenceVideoInfo info, final OnRequestMemberVideoListener listener) {
        if (info == null || info.getView() == null || info.getMember() == null) {
            Logger2.log(TAG, "requestMemberVideo error params null");
            if (listener != null) {
                listener.onRequestMemberVideo(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int deviceNo;
        String conferenceNO = StringUtils.nullToEmpty(info.getConferenceId());
        String conferencePassword = StringUtils.nullToEmpty(info.getPassword());
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(info.getMember()));
        int errorCode = -1;
        if (info.getSourceType() == null) {
            deviceNo = -1;
        } else {
            deviceNo = info.getSourceType().ordinal();
        }
        // Stored before the proxy call, so the field holds this listener even if the request then
        // fails.
        this.requestMemberVideoListener = listener;
        attachVideoView(account, info.getView());
        try {
            Logger2.log("requestMemberVideoSSRC", "requestMemberVideo");
            RetValue retValue = RetValue.parse(this.sharemeetingProxy.requestMemberVideo(conferenceNO, conferencePassword, account, deviceNo));
            if (retValue.isSuccess()) {
                // On success the listener is registered with the dispatcher and is also called
                // with code 200 after 500 ms.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                if (listener != null) {
                    final ECError error = StringUtils.buildError(200);
                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                        public void run() {
                            listener.onRequestMemberVideo(error);
                        }
                    }, 500);
                }
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on requestMemberVideo");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onRequestMemberVideo(error);
                }
            }, 500);
        }
    }

    /**
     * Synchronous variant: binds the view and returns the proxy's code instead of using a
     * listener. The conference id and formatted account become empty strings when null; a null
     * source type gives -1, otherwise ordinal plus one.
     */
    @Override
    public int requestMemberVideoSSRC(ECConferenceVideoInfo reqInfo) {
        if (reqInfo == null || reqInfo.getView() == null || reqInfo.getMember() == null) {
            Logger2.log(TAG, "requestMemberVideoSSRC error params null");
            return -1;
        }
        String conferenceNo = StringUtils.nullToEmpty(reqInfo.getConferenceId());
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(reqInfo.getMember()));
        int sourceType = reqInfo.getSourceType() == null ? -1 : reqInfo.getSourceType().ordinal() + 1;
        View view = reqInfo.getView();
        // A multiple or divisor of 0 is replaced by 1, so the size calculation never divides by
        // zero and a zero multiple never forces the size to 0.
        int multiple = reqInfo.multiple == 0 ? 1 : reqInfo.multiple;
        int divisor = reqInfo.divisor == 0 ? 1 : reqInfo.divisor;
        // Multiplies before dividing in int arithmetic, so the result truncates: a dipToPx value
        // of 101 with multiple 3 and divisor 2 gives 303 / 2 = 151.
        int width = (dipToPx(AppContext.getContext(), (float) view.getWidth()) * multiple) / divisor;
        int height = (dipToPx(AppContext.getContext(), (float) view.getHeight()) * multiple) / divisor;
        Logger2.log(TAG, "resetMemberVideoSSRC width is " + width + " height is " + height + " multiple is " + multiple + " divisor is " + divisor);
        String videoTag = reqInfo.getVideoTag();
        // An empty or null video tag falls back to the formatted account. Whichever key results is
        // used both to bind the view and as the tag sent to the proxy.
        if (TextUtils.isEmpty(videoTag)) {
            videoTag = account;
        }
        attachVideoView(videoTag, view);
        try {
            // Sizes at or below the thresholds are replaced by the caller's defaults: a width of
            // 180 or less sends defaultWidth, a height of 300 or less sends defaultHeight. A width
            // of 640 and height of 240 send 640 and defaultHeight.
            return this.sharemeetingProxy.requestMemberVideoSsrc(conferenceNo, account, videoTag, sourceType, width <= 180 ? reqInfo.defaultWidth : width, height <= 300 ? reqInfo.defaultHeight : height);
        } catch (RemoteException e) {
            Logger2.debug(TAG, "catch exception-----");
            Logger2.logException(TAG, e, "get RemoteException on requestMemberVideoSSRC");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * Only rebinds the view for the member's formatted account on the call controller. Unlike
     * resetMemberVideoSSRC it sends nothing to the proxy and ignores the video tag, and with no
     * listener or return value a null argument is only logged.
     */
    @Override
    public void resetMemberVideo(ECConferenceVideoInfo member) {
        if (member == null || member.getView() == null || member.getMember() == null) {
            Logger2.log(TAG, "requestMemberVideo error params null");
            return;
        }
        Logger2.log("requestMemberVideoSSRC", "requestMemberVideo");
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(member.getMember()));
        attachVideoView(account, member.getView());
    }

    /**
     * Requires a non-null source type, sent as ordinal plus one. The view is bound before the size
     * is computed. The 180 and 300 thresholds and the multiple and divisor handling match
     * requestMemberVideoSSRC. The conference id goes to the proxy without nullToEmpty.
     */
    @Override
    public int resetMemberVideoSSRC(ECConferenceVideoInfo info) {
        if (info == null || info.getView() == null || info.getMember() == null || info.getSourceType() == null) {
            Logger2.log(TAG, "requestMemberVideoSSRC error params null");
            return -1;
        }
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(info.getMember()));
        View view = info.getView();
        String videoTag = info.getVideoTag();
        if (TextUtils.isEmpty(videoTag)) {
            videoTag = account;
        }
        attachVideoView(videoTag, view);
        int multiple = info.multiple == 0 ? 1 : info.multiple;
        int divisor = info.divisor == 0 ? 1 : info.divisor;
        int errorCode;
        try {
            int width = (dipToPx(AppContext.getContext(), (float) view.getWidth()) * multiple) / divisor;
            int height = (dipToPx(AppContext.getContext(), (float) view.getHeight()) * multiple) / divisor;
            Logger2.log(TAG, "resetMemberVideoSSRC width is " + width + " height is " + height + " multiple is " + multiple + " divisor is " + divisor);
            return this.sharemeetingProxy.resetMemberViewSsrc(info.getConferenceId(), account, videoTag, info.getSourceType().ordinal() + 1, width <= 180 ? info.defaultWidth : width, height <= 300 ? info.defaultHeight : height);
        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.logException(TAG, e, "get RemoteException on resetMemberVideoSSRC");
            return errorCode;
        }
    }

    /**
     * Returns the proxy's code for turning automatic media control on or off, or
     * SDK_INTERFACE_ACCESS_ERROR when the call throws RemoteException.
     */
    @Override
    public int setConferenceAutoMediaControl(boolean ifNeedAutoControle) {
        int errorCode;
        try {
            errorCode = this.sharemeetingProxy.setAutoMediaControl(ifNeedAutoControle);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on setConferenceAutoMediaControl");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        return errorCode;
    }

    /**
     * Forwards callType to the proxy as it is; callers get no status back.
     */
    @Override
    public void setConferenceCallType(int callType) {
        try {
            this.sharemeetingProxy.setCallType(callType);
        } catch (RemoteException e) {
        }
    }

    /**
     * Passes the listener, null included, to the ConferenceNotifier held in conferenceEngine.
     */
    @Override
    public void setConferenceListener(OnConferenceListener conferenceListener) {
        if (this.conferenceEngine != null) {
            this.conferenceEngine.setConferenceListener(conferenceListener);
        }
    }

    /**
     * Forwards the interval unchanged and returns the proxy's code. There is no range check, so
     * zero or negative intervals reach the proxy.
     */
    @Override
    public int setConferenceParticipantCallbackTimeInterVal(int timeInterval) {
        try {
            return this.sharemeetingProxy.setParticipantCallbackInterval(timeInterval);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on setConferenceParticipantCallbackTimeInterVal");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * Sends the conference number, the account id (empty when null), the account type as ordinal
     * plus one, and info.getRoleId unchanged.
     */
    @Override
    public void setMemberRole(ECAccountInfo info, String confrenceNo, final OnSetMemberRoleListener listener) {
        // A null info or account type is rejected because its account id and type are read below.
        if (TextUtils.isEmpty(confrenceNo) || info == null || info.getEcAccountType() == null) {
            Logger2.log(TAG, " error params null");
            if (listener != null) {
                listener.onSetMemberRoleResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.setMemberRole(confrenceNo, StringUtils.nullToEmpty(info.getAccountId()), info.getEcAccountType().ordinal() + 1, info.getRoleId()));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on setMemberRole");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onSetMemberRoleResult(error, null);
                }
            }, 500);
        }
    }

    /**
     * Starts screen sharing for the conference; stopScreenInConference sends the matching stop
     * request.
     */
    @Override
    public void shareScreenInConference(String conference, final OnShareScreenInConferenceListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "shareScreenInConference error params null");
            if (listener != null) {
                listener.onShareScreenInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.startScreenSharing(conference));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on shareScreenInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onShareScreenInConference(error);
                }
            }, 500);
        }
    }

    /**
     * Requires a member, a source type and a non-empty file path, and returns -1 otherwise. The
     * conference id is sent without nullToEmpty and the source type as ordinal plus one.
     */
    @Override
    public int startMemberRtpDump(ECConferenceVideoInfo info, String filePath) {
        if (info == null || info.getMember() == null || info.getSourceType() == null || TextUtils.isEmpty(filePath)) {
            Logger2.log(TAG, "startMemberRtpDump error params null");
            return -1;
        }
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(info.getMember()));
        try {
            return this.sharemeetingProxy.startRtpDump(info.getConferenceId(), account, info.getSourceType().ordinal() + 1, filePath);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on startMemberRtpDump");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * password is forwarded as given, null included; only the conference is checked. Start and
     * stop report through the same onStartOrStop callback, so one listener cannot tell from the
     * method which request answered.
     */
    @Override
    public void startWhiteboardSharing(String conference, String password, final OnStartOrStopWhiteboardListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (listener != null) {
                listener.onStartOrStop(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.startWhiteboardSharing(conference, password));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on startWhiteboardSharing");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onStartOrStop(error);
                }
            }, 500);
        }
    }

    /**
     * Uses the same key as startMemberRtpDump, conference id, formatted account and source type
     * ordinal plus one, but without the file path.
     */
    @Override
    public int stopMemberRtpDump(ECConferenceVideoInfo info) {
        if (info == null || info.getMember() == null || info.getSourceType() == null) {
            Logger2.log(TAG, "stopMemberRtpDump error params null");
            return -1;
        }
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(info.getMember()));
        try {
            return this.sharemeetingProxy.stopRtpDump(info.getConferenceId(), account, info.getSourceType().ordinal() + 1);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on stopMemberRtpDump");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * Cancels a member's video without touching the view: it is neither required nor detached. The
     * source type is sent as its plain ordinal or -1, and on success the listener is registered
     * and also called with code 200 after 500 ms, as in requestMemberVideo.
     */
    @Override
    public void stopRequestMemberVideo(final ECConferenceVideoInfo member, final OnStopMemberVideoListener listener) {
        if (member == null || member.getMember() == null) {
            Logger2.log(TAG, "stopRequestMemberVideo error params null");
            if (listener != null) {
                listener.onStopMemberVideo(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int deviceNo;
        String conferenceNO = StringUtils.nullToEmpty(member.getConferenceId());
        String conferencePassword = StringUtils.nullToEmpty(member.getPassword());
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(member.getMember()));
        int errorCode = -1;
        if (member.getSourceType() == null) {
            deviceNo = -1;
        } else {
            deviceNo = member.getSourceType().ordinal();
        }
        // Stored before the proxy call, the same as requestMemberVideoListener.
        this.stopMemberVideoListener = listener;
        try {
            RetValue retValue = RetValue.parse(this.sharemeetingProxy.cancelMemberVideo(conferenceNO, conferencePassword, account, deviceNo));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                if (listener != null) {
                    final ECError error = StringUtils.buildError(200);
                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                        public void run() {
                            listener.onStopMemberVideo(error);
                        }
                    }, 500);
                }
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on stopRequestMemberVideo");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onStopMemberVideo(error);
                }
            }, 500);
        }
    }

    /**
     * Unlike resetMemberVideoSSRC, a null source type is allowed here and sent as -1; the view is
     * neither required nor touched.
     */
    @Override
    public int stopRequestMemberVideoSSRC(ECConferenceVideoInfo reqInfo) {
        if (reqInfo == null || reqInfo.getMember() == null) {
            Logger2.log(TAG, "stopRequestMemberVideoSSRC error params null");
            return -1;
        }
        String conferenceNo = StringUtils.nullToEmpty(reqInfo.getConferenceId());
        String account = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(reqInfo.getMember()));
        int sourceType = reqInfo.getSourceType() == null ? -1 : reqInfo.getSourceType().ordinal() + 1;
        try {
            return this.sharemeetingProxy.cancelMemberVideoSsrc(conferenceNo, account, sourceType);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on stopRequestMemberVideoSSRC");
            return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
    }

    /**
     * Sends only the conference id; failures reach onStopShareScreenInConference.
     */
    @Override
    public void stopScreenInConference(String conference, final OnStopShareScreenInConferenceListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (listener != null) {
                listener.onStopShareScreenInConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.stopScreenSharing(conference));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on stopScreenInConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onStopShareScreenInConference(error);
                }
            }, 500);
        }
    }

    /**
     * Same argument handling as startWhiteboardSharing, with the stop request sent instead.
     */
    @Override
    public void stopWhiteboardSharing(String conference, String password, final OnStartOrStopWhiteboardListener listener) {
        if (TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (listener != null) {
                listener.onStartOrStop(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.stopWhiteboardSharing(conference, password));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on stopWhiteboardSharing");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onStartOrStop(error);
                }
            }, 500);
        }
    }

    /**
     * Unlike createConference, a null conf type or voice mode is sent as -1; otherwise both go by
     * ordinal. srcTerminlId, serverIP and localRutl are forwarded without nullToEmpty, while the
     * info's own strings are guarded.
     */
    @Override
    public void updateConference(final ECConferenceInfo info, int confRole, int joinKey, String srcTerminlId, String serverIP, String localRutl, int localPort, int layerType, int confRecursive, int roomLayout, int expression, int roomRole, final OnUpdateConferenceListener listener) {
        if (info == null) {
            Logger2.log(TAG, "updateConference error params null");
            if (listener != null) {
                listener.onUpdateConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.updateConference(StringUtils.nullToEmpty(info.getConferenceId()), StringUtils.nullToEmpty(info.getOwnerPassword()), StringUtils.nullToEmpty(info.getPassword()), StringUtils.nullToEmpty(info.getConfName()), info.getConfType() == null ? -1 : info.getConfType().ordinal(), info.getMaxMember(), info.getVoiceMode() == null ? -1 : info.getVoiceMode().ordinal(), StringUtils.nullToEmpty(info.getAppData()), confRole, joinKey, srcTerminlId, serverIP, localRutl, localPort, layerType, confRecursive, roomLayout, expression, roomRole, StringUtils.nullToEmpty(info.getConfTopic()), info.getJoinState()));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on updateConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onUpdateConference(error);
                }
            }, 500);
        }
    }

    /**
     * Sends the abstract id, the abstract data held in title, and the type as ordinal plus one,
     * after the sync flag. getType must be non-null, since its ordinal is read directly.
     */
    @Override
    public void updateConferenceAbstract(String conferenceId, boolean isSync, ECConfAbstract abstractMessage, final OnUpdateConferenceAbstractListener listener) {
        if (TextUtils.isEmpty(conferenceId) || abstractMessage == null) {
            Logger2.log(TAG, "deleteConferenceAbstract error params null");
            if (listener != null) {
                listener.onUpdateConferenceAbstract(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }
        String confId = StringUtils.nullToEmpty(conferenceId);
        int isSync2 = isSync ? 1 : 0;
        String abstractId = StringUtils.nullToEmpty(abstractMessage.getAbstractId());
        String title = StringUtils.nullToEmpty(abstractMessage.getAbstractData());
        int abstractType = abstractMessage.getType().ordinal() + 1;
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.updateAbstract(confId, isSync2, abstractId, title, abstractType));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on deleteConferenceAbstract");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onUpdateConferenceAbstract(error, null);
                }
            }, 500);
        }
    }

    /**
     * Requires a non-empty conference id and topic, so nullToEmpty on those two changes nothing;
     * the app version may be null and is then sent as an empty string.
     */
    @Override
    public void updateHistoryConference(final ECConferenceInfo info, final OnUpdateiHistoryConferenceListener listener) {
        if (info == null || TextUtils.isEmpty(info.getConferenceId()) || TextUtils.isEmpty(info.getConfTopic())) {
            Logger2.log(TAG, "updateHistoryConference error params null");
            if (listener != null) {
                listener.onUpdateiHistoryConference(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.updateHistory(StringUtils.nullToEmpty(info.getConferenceId()), StringUtils.nullToEmpty(info.getConfTopic()), StringUtils.nullToEmpty(info.getAppVersion())));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCode = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on updateHistoryConference");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onUpdateiHistoryConference(error);
                }
            }, 500);
        }
    }

    /**
     * Sends the conference, the member's formatted account, the user name and the app data, each
     * string empty when null, plus the account type.
     */
    @Override
    public void updateMember(final ECConferenceMemberInfo info, String conference, final OnUpdateMemberListener listener) {
        if (info == null || TextUtils.isEmpty(conference)) {
            Logger2.log(TAG, "updateMember error params null");
            if (listener != null) {
                listener.onUpdateMember(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        ECAccountInfo account = info.getMember();
        String ecAccountInfo = StringUtils.nullToEmpty(ConferenceJsonUtils.formatAccount(account));
        String displayName = StringUtils.nullToEmpty(info.getUserName());
        String remark = StringUtils.nullToEmpty(info.getAppData());
        // A null member account or account type is sent as type -1. The formatted account
        // string goes through nullToEmpty as well.
        int accountType = account == null || account.getEcAccountType() == null ? -1 : account.getEcAccountType().ordinal() + 1;
        int errorCodes = -1;
        RetValue retValue;
        try {
            retValue = RetValue.parse(this.sharemeetingProxy.updateMember(conference, ecAccountInfo, displayName, accountType, remark));
            if (retValue.isSuccess()) {
                CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }
            errorCodes = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e, "get RemoteException on updateMember");
            errorCodes = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = StringUtils.buildError(errorCodes);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    listener.onUpdateMember(error);
                }
            }, 500);
        }
    }
}
