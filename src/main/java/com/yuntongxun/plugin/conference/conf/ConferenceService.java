/*
 * Holds the app's single conference session as a process-wide singleton and drives the conference
 * SDK for it. It creates, reserves, updates, joins, quits and dissolves conferences, publishes
 * local voice and video, requests remote video streams and controls other members' media. Static
 * entry points read and write the shared instance fields, and SDK callbacks report back to the
 * attached IConferenceView and OnMembersChangeListener. A join runs joinConference, which fills
 * conferenceId, confBeginTime and related fields and then starts capture through
 * applyMemberJoinState. handleNotification keeps the members list and the lock, share and live
 * flags in step with server notifications, and resetConferenceState returns every field to its
 * start value because the same instance is reused for the next conference.
 */
package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceCondition;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECControlMediaAction;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceVideoInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConfCmdData;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.ConferenceMemberState;
import com.yuntongxun.plugin.conference.bean.ConferenceSetting;
import com.yuntongxun.plugin.conference.bean.ConferenceState;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.bean.YHCRoleId;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.SerializableUtil;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConfConstData;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnConferenceMembersActionListener;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchEntityRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSpeakCloudMemberListener;
import com.yuntongxun.plugin.conference.request.ConfRequestUtils;
import com.yuntongxun.plugin.conference.request.ConfResponse;
import com.yuntongxun.plugin.conference.request.SearchEntityRoomResponse;
import com.yuntongxun.plugin.conference.request.SearchRoomResponse;
import com.yuntongxun.plugin.conference.view.activity.CiscoRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.plugin.conference.view.widget.floatwindow.FloatWindow;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceService {


    /**
     * Receives each multi-frame video callback from the VoIP call manager. It only logs the frame
     * and queues a task on the video executor, so forwarding the frame to the view happens off the
     * SDK's callback thread. startVideoCapture registers one instance of it and resetCapture
     * unregisters it.
     */
    private class OnFrameCallBack implements ECVoIPCallManager.OnMultiFrameChangeListener {
        @Override
        public void onRemoteVideoFrameEvent(String owner, ECDeviceType deviceType, byte[] data, int width, int height, int len) {
            LogUtil.d(".ConferenceService", "[onRemoteVideoFrameEvent] uri:" + owner + ",frame:" + data.length
                    + ",width:" + width + ",height:" + height + ",size:" + len);
            ThreadManager.getVideoExecutor().execute(ConferenceService.this.createVideoFrameTask(owner, deviceType, data, width, height, len));
        }
    }

    /**
     * Static id and device type kept apart from the instance field conferenceId. hasConfId tests
     * confId, and resetConferenceState sets both back to null.
     */
    public static String confId;
    public static ECDeviceType deviceType;

    /**
     * The single instance is created when the class loads and is never reassigned in this class.
     * Every static method reads and writes its fields.
     */
    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    /**
     * defaultMode, conferenceOption and conferencePassword go unchanged into the create and update
     * requests this class sends.
     */
    private static int defaultMode = 1;
    private static int conferenceOption = 0;
    private static String conferencePassword = "";
    private static int netMode = 2;
    /**
     * isConfActive requires this flag on top of being joined.
     */
    public static boolean mediaReady = true;
    /**
     * A non-zero value replaces the configured member limit in buildConferenceInfo.
     * resetConferenceState does not touch it, so it carries over to later conferences until
     * setMaxMember(0) is called.
     */
    public static int maxMemberOverride = 0;
    /**
     * Copied into each ECConferenceInfo that buildConferenceInfo builds; createConference and
     * reserveConference then write their own room id over it.
     */
    public static String confRoomId = "";
    private static int lastState = -1;
    private static long elapsedTimeMillis = 0L;

    /**
     * Live start time in epoch milliseconds. It is set at join when liveState is 1 and on update
     * action 69, and set to -1 by action 70 and by resetConferenceState.
     */
    public long conferenceStartTime;
    public int screenWidth;
    public int confType;
    public int screenHeight;
    /**
     * conferenceLockState, shareLockState and operateLockState hold 0 or 1 and follow the lock
     * bits of the conference state. parseConferenceState changes them only on a transition, which
     * is also the only time it toasts or broadcasts.
     */
    public int conferenceLockState;
    public int liveState;
    public OnCreateConfResultListener createResultListener;
    /**
     * Set to 1 while a joinConference request is in flight and back to 0 when it answers;
     * handleNotification returns at once while it is 1.
     */
    public int conferenceState;
    public OnSpeakCloudMemberListener speakListener;
    public OnConferenceMembersActionListener membersActionListener;
    private ECCaptureTextureView captureView;
    private OnFrameCallBack frameCallBack;
    private ECVoIPSetupManager voipSetup;
    /**
     * Attempt counter for startCapture, stopCapture and retryCancelVideo, not a camera selector.
     * Each attempt adds one and success resets it to 0. Once it reaches 3, the next call gives up
     * and resets it.
     */
    private int cameraIndex;
    public VoipSmallWindow smallWindow;
    private String joinRoomName;
    private String pendingRoomId;
    private List<String> inviteList;
    public int shareLockState;
    public int operateLockState;
    private String confExtra;
    private boolean allowCallOut;
    /**
     * Cached entry for the current user, created on first use by getSelfMember and placed at index
     * 0 of members; resetConferenceState sets it back to null.
     */
    private NetMeetingMember selfMember;
    private AlertDialog alertDialog;
    private IConferenceView conferenceView;
    private String creatorAccount;
    private String confDisplayId;
    private ECAccountInfo creatorInfo;
    private int callMode;
    /**
     * Bit set that applyMemberJoinState turns into capture: bit 64 lets voice be published and bit
     * 4 lets video be published. It is set by initConference, by a successful join and by the
     * default queryConference listener.
     */
    private int memberJoinState;
    private String elapsedSecondsAtJoin;
    private boolean micEnabled;
    private List<String> presetMembers;
    private List<ConferenceLog> conferenceLogs;
    /**
     * pendingConfId holds the number goToConfMeetingPage is querying. A cancel-invite notification
     * that arrives during that query stores its id in cancelledConfId, and the query callback
     * discards its result when the two match.
     */
    private String pendingConfId;
    private String cancelledConfId;
    private OnMembersChangeListener membersChangeListener;
    private String lastSearchKey;
    /**
     * True while this client shows a whiteboard room started by update action 33.
     * handleNotification uses it to choose between switching to a new room after a delay and
     * leaving a room that was entered some other way.
     */
    public boolean confCreated;
    public String conferenceTitle;
    /**
     * 会议ID
     */
    public String conferenceId;
    public List<ConfReport> confReports;
    public boolean isLocked;
    /**
     * Invite list for a new conference, built by prepareConfMembers with the current user first;
     * createConference turns it into the members JSON.
     */
    public List<YHCConfMember> confMembers;
    public String chatGroupId;
    public int provincialMode;
    public int maxPublishVoiceMember;
    /**
     * Join-pending flag behind isJoinPending and setJoinPending. goToConfMeetingPage and
     * enterCreatedConference set it before opening the running screen, and a join that ends in
     * failure clears it through resetConference.
     */
    public boolean isActive;
    public String confTitle;
    public List<String> fileList;
    public String confHostName;
    /**
     * Telephone numbers taken from the joined conference's getTelNums.
     */
    public List<String> inviteAccounts;
    public String fileConfId;
    public String selfNickName;
    public int maxWaitTime;
    public int retryCount;
    public int memberLimit;
    public boolean isLandscape = false;
    /**
     * 会议控制
     */
    public long confBeginTime = -1L;
    /**
     * 本端会议成员
     */
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    /**
     * 默认会议标题
     */
    private String defaultTitle = "网络会议";
    public int loudSpeakerState = 1;
    public int defaultMaxMember = 5;
    /**
     * Role value sent with create and join requests. It is 5 when startConference runs in chair
     * mode, becomes the conference's media type after a successful join, and returns to 1 after a
     * reset.
     */
    public int roleState = 1;
    public int layoutMode = 1;
    public int cameraRotation = 90;
    public int pollInterval = 0;
    public int currentCameraIndex = 0;
    public boolean videoLimited = false;
    /** Set when the running screen finishes the conference. */
    public boolean finished;
    /** Cleared when a whiteboard room was created again in the running screen. */
    public static boolean wbssRestart;

    /**
     * Private so that the eagerly built instance stays the only one.
     */
    private ConferenceService() {}

    public static ConferenceService getInstance() {
        return instance;
    }

    public List<ConfReport> getConfReports() {
        return confReports;
    }

    public void setConfReports(List<ConfReport> confReports) {
        this.confReports = confReports;
    }

    /**
     * Falls back to conferenceId when no separate display id is set; resetConferenceState clears
     * both.
     */
    public String getConfDisplayId() {
        if (TextUtil.isEmpty(confDisplayId)) {
            return conferenceId;
        }
        return confDisplayId;
    }

    /**
     * isCreate chooses between two paths. When it is false, a create request goes out at once with
     * showLoadingUI false, so a successful create does not join and only createResultListener
     * hears the result; joinFlags travel in the duration position. When it is true, confMembers is
     * filled and ConfRunningActivity opens with the caller's context. Example: mediaMode 16 sends
     * callType as the self join state with isVoip true; 17 sends callType with isVoip false; any
     * other mode builds the state from the local voice and video settings.
     */
    public static void startConference(Context context, List<YHCConfMember> members, String meetingNo, int callType,
            int mediaMode, String confExtra, int joinFlags, List<String> presetMembers, boolean isChairMode,
            boolean isCreate) {
        instance.confExtra = confExtra;
        instance.presetMembers = presetMembers;
        // Set before either path, so the create or join request that follows sends role 5.
        if (isChairMode) {
            instance.roleState = 5;
        }
        if (!isCreate) {
            createConference(meetingNo, callType, mediaMode == 16, joinFlags, isCreate);
        } else if (prepareConfMembers(members)) {
            context.startActivity(buildRunningIntent(true, meetingNo, callType,
                    mediaMode != 17 && mediaMode != 16
                            ? YHCConferenceHelper.getMediaFlags(!YHCConferenceHelper.isSelfVoiceEnabled(),
                                    !YHCConferenceHelper.isSelfVideoEnabled())
                            : callType,
                    Boolean.valueOf(mediaMode == 16), "", false, joinFlags));
        }
    }

    /**
     * Asks the server for rooms of type 1 and caches the first room's limits. The serialised
     * ConferenceSetting is stored under the account name and the room id under the account name
     * plus "confRoomId". The listener gets true with the full list and the recommended id only for
     * status "000000" with a non-null first room. Every other outcome, network failure included,
     * gives false with nulls.
     */
    public static void searchConfRoom(final OnSearchRoomListListener listener) {
        ConfRequestUtils.searchConfRoom(1, null, null, null, null, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if (response != null && response.body() != null) {
                    MTAReportUtils.getInstance().reportStatusCode(response.body().getStatusCode());
                } else {
                    MTAReportUtils.getInstance().reportEmptyResponse();
                }
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    List<ConfRoom> confRoomList = response.body().getConfRoomList();
                    if (confRoomList != null && confRoomList.size() > 0) {
                        ConferenceSetting setting = new ConferenceSetting();
                        ConfRoom room = confRoomList.get(0);
                        if (room == null) {
                            listener.onRoomListResult(false, null, null);
                        } else {
                            try {
                                setting.setMaxMember(room.getMaxMember());
                                setting.setMultiTerminal(room.getMultiTerminal());
                                setting.setMaxDuration(room.getMaxDuration());
                                String serialized = SerializableUtil.serialize(setting);
                                // If serialising the setting throws, neither value is written, but
                                // the listener below still receives true.
                                AppMgr.getPreferencesEditor().putString(AppMgr.getAccount(), serialized).apply();
                                AppMgr.getPreferencesEditor().putString(AppMgr.getAccount() + "confRoomId", room.getConfRoomId()).commit();
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            listener.onRoomListResult(true, response.body().getConfRoomList(),
                                    response.body().getRecommendConfRoomId());
                        }
                    } else {
                        listener.onRoomListResult(false, null, null);
                    }
                } else {
                    listener.onRoomListResult(false, null, null);
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable e) {
                MTAReportUtils.getInstance().reportFailure(e);
                listener.onRoomListResult(false, null, null);
            }
        });
    }

    /**
     * Rebuilds confMembers from scratch: the logged-in user goes first as a non-outcall member,
     * then every given member in order. getSelfMember creates the self entry when needed, so
     * creatorInfo is reset to the current user's account, device and nickname. The method returns
     * false only when the singleton is missing, which keeps startConference from opening the
     * running screen.
     */
    private static boolean prepareConfMembers(List<YHCConfMember> members) {
        if (instance == null) {
            return false;
        }
        if (instance.confMembers == null) {
            instance.confMembers = new ArrayList<>();
        }

        instance.confMembers.clear();
        YHCConfMember creator = new YHCConfMember();
        creator.setAccount(AppMgr.getAccount());
        creator.setOutCall(false);
        creator.setPhoneNum(AppMgr.getLoginedAccount());
        creator.setName(AppMgr.getUserName());

        NetMeetingMember selfMember = getSelfMember();
        if (selfMember != null) {
            ECAccountInfo creatorInfo = new ECAccountInfo();
            creatorInfo.setAccountId(selfMember.getAccount());
            creatorInfo.setDeviceType(selfMember.getDeviceType());
            creatorInfo.setUserName(selfMember.getNickName());
            setCreatorInfo(creatorInfo);
        }

        instance.confMembers.add(creator);
        if (members != null && members.size() > 0) {
            instance.confMembers.addAll(members);
        }
        return true;
    }

    /**
     * Reuses the window from getSmallWindow, which carries the current confBeginTime, and shows it
     * with the arguments 200 and 261.
     */
    public void showSmallWindow() {
        smallWindow = getSmallWindow();
        smallWindow.show(200, 261);
    }

    /**
     * Checks the FloatWindow registry under the tag "conf" rather than the smallWindow field.
     */
    public static boolean isSmallWindowShowing() {
        return FloatWindow.get("conf") != null;
    }

    /**
     * A window is created only once and then reused, but it is given the current confBeginTime on
     * every call.
     */
    private VoipSmallWindow getSmallWindow() {
        if (smallWindow == null) {
            smallWindow = new VoipSmallWindow(instance.defaultTitle, true, false, R.drawable.yh_notify_conf_video_icon);
        }
        smallWindow.setConfBeginTime(confBeginTime);
        return smallWindow;
    }

    /**
     * Clearing the field after dismissing makes the next getSmallWindow build a new window.
     */
    public void dismissSmallWindow() {
        if (smallWindow != null) {
            smallWindow.dismiss();
            smallWindow = null;
        }
    }

    /**
     * Attaches the view. Unless skipSetup is true, it also configures VoIP and the join state and
     * starts a new conference. The create request goes out only when no join is pending, with
     * meetingNo as the topic and showLoadingUI true, so a successful create goes on to join. With
     * skipSetup true only the view is swapped, which lets a running screen reattach without
     * sending requests. resetSettings reapplies the audio route and the loudspeaker from
     * loudSpeakerState; for example, 1 turns the loudspeaker on.
     */
    public static void initConference(IConferenceView view, String meetingNo, int callType, int memberJoinState,
            boolean withVideo, boolean skipSetup, int joinFlags, boolean unused, boolean resetSettings) {
        if (instance != null) {
            if (instance.smallWindow != null) {
                // Only dismissed here: smallWindow keeps the object, so getSmallWindow can show
                // the same window again.
                instance.smallWindow.dismiss();
            }
            instance.conferenceView = view;
            if (!skipSetup) {
                instance.setupVoip();
                instance.memberJoinState = memberJoinState;
                if (resetSettings) {
                    YHCConferenceHelper.updateAudioRoute();
                    setLoudSpeaker(instance.loudSpeakerState == 1);
                }
                if (!isJoinPending() && !skipSetup) {
                    if (view != null) {
                        view.showJoining();
                    }
                    createConference(meetingNo, callType, withVideo, joinFlags, true);
                }
            }
        }
    }

    /**
     * Applies codec and audio options before a call. Redundancy coding and audio level reports are
     * turned on, and VP8 is turned on or off from the stored preference. With custom audio
     * enabled, the audio manager mode comes from the "audio_mode" preference when the audio-mode
     * setting is on; otherwise -100 is passed. AGC, EC and NS all use the same getAudioAgc flag,
     * each with its own mode from getAudioMode 1, 2 and 3. A missing setup manager shows a network
     * error and changes nothing.
     */
    private void setupVoip() {
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager == null) {
            ConfToasty.error("请检查网络");
        } else {
            setupManager.setCodecRed(true);
            setupManager.setAudiolevelStatus(true, true);
            boolean useVp8 = ECPreferences.getSharedPreferences()
                    .getBoolean(ECPreferenceSettings.SETTINGS_USE_VP8.getId(),
                    (Boolean) ECPreferenceSettings.SETTINGS_USE_VP8.getDefaultValue());
            LogUtil.d(".ConferenceService", "setCaptureView use vp8 is " + useVp8);
            setupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_VP8, useVp8);
            if (RXConfig.customAudioEnabled) {
                SharedPreferences preferences = AppMgr.getSharedPreferences();
                if (YHSettingUtils.getAudioMode()) {
                    setupManager.setAudioManagerMode(preferences.getInt("audio_mode", 0));
                } else {
                    setupManager.setAudioManagerMode(-100);
                }
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_AGC,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioMode(1));
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioMode(2));
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_NS,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioMode(3));
            }
        }
    }

    /**
     * Prepares local capture. It reuses or creates the texture view, sets its resolution from
     * video setting 1, attaches it to both the SDK and the view, then registers the frame
     * listener. It returns false with no view, no setup manager or no camera list. It still
     * returns true when the call manager is missing, in which case no frame listener is set.
     * currentCameraIndex resets to 0, so publishVideoInConference later computes rotation for
     * camera 0.
     */
    public boolean startVideoCapture() {
        if (conferenceView == null) {
            return false;
        }

        if (captureView == null) {
            captureView = new ECCaptureTextureView(RongXinApplicationContext.getContext());
        }
        instance.currentCameraIndex = 0;

        final ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        if (setup == null) {
            ConfToasty.error("请检查网络");
            return false;
        }
        // A null camera list is treated as a camera permission problem and reported to the view as
        // VAR_VIDEO_PERMISSION.
        if (setup.getCameraInfos() == null) {
            if (instance.conferenceView != null) {
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_VIDEO_PERMISSION,
                        "video");
            }
            return false;
        }

        int value = YHCConferenceHelper.getVideoSetting(1);
        captureView.setResolution(value);
        setup.setCaptureView(captureView);
        conferenceView.setCaptureView(captureView);
        final ECVoIPCallManager manager = ECDevice.getECVoIPCallManager();
        if (manager == null) {
            return true;
        }
        if (frameCallBack == null) {
            frameCallBack = new OnFrameCallBack();
        }
        manager.setOnMultiFrameChangeListener(frameCallBack);
        return true;
    }

    /**
     * Sends the new nickname through updateMember for the current conferenceId. Only success
     * reaches the user; failures are only logged and reported. Without a conference manager
     * nothing is sent.
     */
    public static void changeMemberName(NetMeetingMember member, String newName) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            MTAReportUtils.getInstance().reportLocalError();
            LogUtil.e(".ConferenceService", "chageMemberName  updatemember name  ecConferenceManager is null");
        } else {
            ecConferenceManager.updateMember(buildMemberInfo(member, newName), instance.conferenceId,
                    new ECConferenceManager.OnUpdateMemberListener() {
                @Override
                public void onUpdateMember(ECError error) {
                    LogUtil.e(".ConferenceService", "chageMemberName code is " + error.errorCode);
                    MTAReportUtils.getInstance().reportResult(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        ConfToasty.success("改名成功");
                    }
                }
            });
        }
    }

    /**
     * Stops the remote video requests of every other active member that has frames flowing, on a
     * background thread. Nothing happens without a conference id, or for ids beginning with "0".
     * The member whose nickname is the screen-share marker is stopped as a screen source and the
     * rest as video sources. clear is false, so render flags stay as they are.
     * quitConferenceWithErrorToast calls this before quitting.
     */
    public static void refreshActiveMembers() {
        if (instance == null) {
            return;
        }
        if (instance.members == null
                || TextUtil.isEmpty(instance.conferenceId)
                || (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0"))) {
            return;
        }

        ThreadManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // the first member is skipped
                for (int i = 0; i < instance.members.size(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    NetMeetingMember member = instance.members.get(i);
                    // Only members with frames flowing have a request to stop;
                    // requestMemberVideoSSRC marks them with markFrame(true) when it returns 0.
                    if (member == null || !member.active() || !member.isFrameActivated()) {
                        continue;
                    }

                    if ("&*PC桌面共享*&".equals(member.getNickName())) {
                        stopRequestMemberVideo(member, false, true);
                    } else {
                        stopRequestMemberVideo(member, false, false);
                    }
                }
            }
        });
    }

    /**
     * Builds the task that forwards one frame to the view. An empty owner marks the local camera,
     * which is reported under the current account. The task checks the view again when it runs,
     * because the conference may have been reset between the callback and execution.
     */
    @NonNull
    private Runnable createVideoFrameTask(final String owner, final ECDeviceType deviceType,
                                          final byte[] data, final int width, final int height, final int len) {
        return new Runnable() {
            @Override
            public void run() {
                if (instance == null || instance.conferenceView == null) {
                    return;
                }

                if (BackwardSupportUtil.isNullOrEmpty(owner)) {
                    instance.conferenceView.onSelfVideoFrameEvent(AppMgr.getAccount(), data, width, height, len);
                } else {
                    instance.conferenceView.onRemoteVideoFrameEvent(owner, deviceType, data, width, height, len);
                }
            }
        };
    }

    /**
     * Requires being joined, by the test in isInConference, and mediaReady being set.
     */
    public static boolean isConfActive() {
        return isInConference() && mediaReady;
    }

    /**
     * goToConfMeetingPage without a result callback.
     */
    public static void openConference(String meetingNo, boolean showEnded, int callType, String joinSource, boolean isScan) {
        goToConfMeetingPage(meetingNo, showEnded, callType, joinSource, isScan, null);
    }

    /**
     * Marks the given id as current and pending, then opens CiscoRunningActivity from the
     * application context. The intent carries a null conference name extra and conferenceName as
     * the join name.
     */
    public static void enterCreatedConference(String confId, String conferenceName) {
        instance.conferenceId = confId;
        instance.isActive = true;
        Intent intent = createRunningIntent(false, null, conferenceName);
        RongXinApplicationContext.getContext().startActivity(intent);
    }

    /**
     * This three-argument overload targets CiscoRunningActivity; the seven-argument one further
     * down builds a ConfRunningActivity intent. FLAG_ACTIVITY_NEW_TASK is added when isCreate is
     * false, because Android requires that flag when an activity is started from the application
     * context, as these intents are.
     */
    private static Intent createRunningIntent(boolean isCreate, String confId, String conferenceName) {
        Intent options = new Intent();
        options.setClass(RongXinApplicationContext.getContext(), CiscoRunningActivity.class);
        options.putExtra("confrunningactivity_conf_name", confId);
        options.putExtra("confrunningactivity_join_name", conferenceName);
        options.putExtra("confrunning_is_up_invite", false);
        options.putExtra("confrunning_is_conf_create", isCreate);
        if (!isCreate) {
            options.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return options;
    }

    /**
     * Entry point for joining an existing conference by number. It refuses while another
     * conference is joined, stores meetingNo in pendingConfId and queries the conference. The
     * running screen opens only if the query succeeds, canJoinConference allows it and no
     * cancel-invite for this id arrived in the meantime. The method is synchronized on the class,
     * so the in-conference check and the pendingConfId write happen together; the callback runs
     * later, outside the lock.
     */
    public static synchronized void goToConfMeetingPage(final String meetingNo, final boolean showEnded, final int callType, final String org, final boolean isScan,
                                                        final OnActionResultCallBack resultCallBack) {
        if (instance == null || BackwardSupportUtil.isNullOrEmpty(meetingNo)) {
            return;
        }

        // Rejoining the same number passes; only a different number is refused while joined.
        if (isInConference()
                && !meetingNo.equals(getInstance().conferenceId)) {
            MTAReportUtils.getInstance().reportLocalError();
            ConfToasty.error("有正在进行的会议,请稍后再加入");
            return;
        }

        LogUtil.e(".ConferenceService", "goToConfMeetingPagemeetingno is " + meetingNo);
        instance.pendingConfId = meetingNo;

        queryConference(meetingNo, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError error, ECConferenceInfo conf) {
                MTAReportUtils.getInstance().reportResult(error);
                LogUtil.e("ECConferenceCancelInviteNotification", "no is " + conf.getConferenceId());
                // A cancel-invite notification that arrived during the query stored its id in
                // cancelledConfId. When that id matches, both ids are cleared and the result is
                // dropped without calling the callback.
                if (!TextUtil.isEmpty(instance.cancelledConfId) && instance.cancelledConfId.equals(instance.pendingConfId)) {
                    instance.cancelledConfId = "";
                    instance.pendingConfId = "";
                    return;
                }
                instance.pendingConfId = "";
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    // A reserved conference that is not under way is refused for anyone but its
                    // creator. The callback then receives the query's code, which is the success
                    // code.
                    if (!canJoinConference(conf)) {
                        ConfToasty.error("会议还未开始,请稍后加入");
                        if (resultCallBack != null) {
                            resultCallBack.onResult(error.errorCode);
                        }
                        return;
                    }
                    if (isScan) {
                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    }

                    // The creator's id goes through getAfterDollar before it is stored in
                    // creatorAccount and written back into creatorInfo. conferenceId and isActive
                    // are set only inside this branch.
                    ECAccountInfo creator = conf.getCreator();
                    if (creator != null && !TextUtil.isEmpty(creator.getAccountId())) {
                        String creatorAccount = YHCConferenceHelper.getAfterDollar(creator.getAccountId());
                        instance.conferenceId = meetingNo;
                        instance.creatorAccount = creatorAccount;
                        instance.isActive = true;
                        creator.setAccountId(creatorAccount);
                        instance.creatorInfo = creator;
                    }
                    instance.confTitle = conf.getConfName();

                    // App data that holds a voipType key, as written by buildVoipTypeExtra,
                    // overrides callType: "video" gives self join state 68, anything else gives
                    // 64, and isVoip becomes true. 68 is 64 plus 4, and 4 is the bit
                    // buildVoipTypeExtra tests for video.
                    int conferenceOption = 0;
                    boolean isPstn = false;
                    if (!TextUtil.isEmpty(conf.getAppData()) && conf.getAppData().contains("voipType")) {
                        try {
                            JSONObject jsonObject = new JSONObject(conf.getAppData());
                            if (jsonObject.has("voipType")) {
                                isPstn = true;
                                conferenceOption = "video".equals(jsonObject.getString("voipType")) ? 68 : 64;
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    Context context = RongXinApplicationContext.getContext();
                    // The intent carries a null conference name and -1 as the other join state.
                    context.startActivity(createRunningIntent(false, null, -1, !isPstn ? callType : conferenceOption,
                            Boolean.valueOf(isPstn), org, isScan));
                } else {
                    // With showEnded, any failure is treated as an ended conference and the list
                    // refresh is broadcast. Otherwise only CONF_NOT_EXIST outside a scan gets a
                    // message.
                    if (showEnded) {
                        ConfToasty.error("会议已结束" + error.errorCode);
                        //刷新会议列表
                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
                    } else if (!isScan && error.errorCode == ConfErrorCode.CONF_NOT_EXIST) {
                        ConfToasty.error(RongXinApplicationContext.getContext().getResources().getString(R.string.yh_str_id_error));
                    }
                }
                // Success and failure both end here. Of the early returns, the not-started one has
                // already called the callback and the cancelled one skips it.
                if (resultCallBack != null) {
                    resultCallBack.onResult(error.errorCode);
                }
            }
        });
    }

    /**
     * The creator can always enter, and so can anyone when reserveEnable is not 1. For a reserved
     * conference the UNDER_WAY_STATE bit of the state must be set. Example: a reserved state
     * without that bit refuses a non-creator, while the same state lets the creator in.
     */
    private static boolean canJoinConference(ECConferenceInfo conf) {
        if (conf.getCreator() != null) {
            String account = AppMgr.getAccount();
            String confCreator = YHCConferenceHelper.getAfterDollar(conf.getCreator().getAccountId());
            if (account.equals(confCreator)) {
                return true;
            }
        }

        if (conf.reserveEnable != 1) {
            return true;
        }

        int flag = conf.getState();
        boolean hasState = hasFlag(flag, ConferenceState.UNDER_WAY_STATE);
        return hasState;
    }

    /**
     * A conference counts as joined only when there is a conference id and confBeginTime is no longer
     * -1.
     */
    public static boolean isInConference() {
        return instance != null
                && !BackwardSupportUtil.isNullOrEmpty(instance.conferenceId) && instance.confBeginTime != -1L;
    }

    /**
     * True from the start of a join until a reset clears it.
     */
    public static boolean isJoinPending() {
        return instance != null && instance.isActive;
    }

    public static boolean hasConfId() {
        return !TextUtil.isEmpty(confId);
    }

    /**
     * @param isJoinPend 是否处于加入中状态
     */
    public void setJoinPending(boolean isJoinPend) {
        this.isActive = isJoinPend;
    }

    /**
     * Fills a missing user name from the member list, matching the creator's account and device
     * type. The name is stored on the shared object, so later calls skip the lookup.
     */
    public static ECAccountInfo getCreatorInfo() {
        if (instance == null || instance.creatorInfo == null) {
            return null;
        }

        if (TextUtil.isEmpty(instance.creatorInfo.getUserName())) {
            NetMeetingMember member = findMemberByInfo(instance.creatorInfo);
            if (member != null) {
                instance.creatorInfo.setUserName(member.getNickName());
            }
        }
        return instance.creatorInfo;
    }

    private static void setCreatorInfo(ECAccountInfo creatorInfo) {
        instance.creatorInfo = creatorInfo;
    }

    private static void setMicEnabled(boolean enabled) {
        instance.micEnabled = enabled;
    }

    public static String getElapsedSecondsAtJoin() {
        return instance.elapsedSecondsAtJoin;
    }

    /**
     * Encodes the call type as {"voipType": ...} for the conference app data, with bit 4 of
     * callType selecting "video". Example: callType 5 has bit 4 and gives "video"; callType 2
     * gives "voice". goToConfMeetingPage reads this key back to choose the join state.
     */
    private static String buildVoipTypeExtra(int callType) {
        JSONObject jsonObject = new JSONObject();
        String ext;
        try {
            jsonObject.put("voipType", hasFlag(callType, 4) ? "video" : "voice");
            ext = jsonObject.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ext = jsonObject.toString();
        }
        return ext;
    }
    public boolean enabled;
    public int status;
    public boolean started = false;

    /**
     * Starts an instant meeting for the current user, built from the inviteList and the room id (confExtra)
     * held on the singleton. If the SDK manager is missing it shows error 816001 and reports a
     * failed start without calling the SDK.
     */
    private static void createConference(String topic, int mode, boolean isYhHelper, int duration, boolean showLoadingUI) {
        // With no manager the failure is reported, toasted and answered with onStartResult(false);
        // createResultListener is not called on this path.
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            ConfToasty.error("创建会议失败, 816001");
            if (instance.conferenceView != null) {
                instance.conferenceView.onStartResult(false);
            }
            return;
        }
        // Serialises confMembers from prepareConfMembers; when that list is null the request
        // carries an empty members string.
        JSONObject json = buildMembersJson(getYhcMembers());

        // The pending inviteList becomes the topic, and mode becomes the conference join state.
        // inviteList is cleared only after a successful join.
        ECConferenceInfo conferenceInfo = buildConferenceInfo(topic, null, mode, instance.inviteList);
        // The helper path replaces buildConferenceInfo's default app data with the voipType JSON
        // that goToConfMeetingPage later reads back.
        if (isYhHelper) {
            conferenceInfo.setAppData(buildVoipTypeExtra(mode));
        }
        // 设置公共会议室ID
        conferenceInfo.setConfRoomId(TextUtil.isEmpty(instance.confExtra) ? "" : instance.confExtra);
        if (!TextUtil.isEmpty(conferenceInfo.getConfRoomId())) {
            // 创建公共会议室的时候人数按照会议室的人数为准
            conferenceInfo.setMaxMember(-1);
        }
        // Compared with reserveConference, this call sends an empty start time, -1 in the license
        // position, roleState unchanged, and 0 instead of 1 in the last int.
        conferenceMgr.createConference(conferenceInfo, defaultMode, conferenceOption, conferencePassword, "", json == null ? "" : json.toString(), duration, -1, 0, 3, -1, instance.roleState, 0, new ECConferenceManager.OnCreateConferenceListener() {
            @Override
            public void onCreateConference(ECError error, ECConferenceInfo info) {
                boolean z = true;
                MTAReportUtils.getInstance().reportError(error);
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    // The join happens only when the caller asked for the loading UI and this
                    // client is not already joined. Before joining, the self entry from
                    // getSelfMember is recorded as creator with an app-number account type and
                    // role CREATOR.
                    if (instance != null && !isInConference() && showLoadingUI) {
                        NetMeetingMember member = getSelfMember();
                        if (member != null) {
                            if (instance.creatorInfo == null) {
                                instance.creatorInfo = new ECAccountInfo();
                            }
                            instance.creatorInfo.setAccountId(member.getAccount());
                            instance.creatorInfo.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                            member.setRoleId(YHCRoleId.CREATOR);
                        }
                        instance.selfNickName = AppMgr.getUserName();
                        instance.conferenceId = info.getConferenceId();

                        // With files waiting, the join runs from transferConfFile's callback. That
                        // callback answers 200 or 400, and both continue to the join.
                        if (instance.fileList != null) {
                            transferConfFile(instance.fileConfId, instance.fileList, true, instance.conferenceId, false, new OnActionResultCallBack() {
                                @Override
                                public void onResult(int code) {
                                    ConferenceService.joinConferenceSimple(conferenceInfo.getConferenceId(), null, instance.callMode, null);
                                }
                            });
                        } else {
                            ConferenceService.joinConferenceSimple(conferenceInfo.getConferenceId(), null, instance.callMode, null);
                        }
                    }
                } else if (error.errorCode == ConfErrorCode.CONF_ROOM_USED && showLoadingUI) {
                    // An occupied room with the loading UI asks whether to dissolve the conference
                    // that holds it and create again; the start result is then left to that
                    // dialog.
                    confirmCancelAndCreate(topic, mode, isYhHelper, info.getConferenceId());
                } else {
                    // Every other failure, including CONF_ROOM_USED when no loading UI was
                    // requested, shows this toast with the code.
                    ConfToasty.error("会议室正在使用 " + error.errorCode);
                }

                // One-shot listener: it is cleared after the first result so a later create does
                // not report to this caller.
                if (instance.createResultListener != null) {
                    instance.createResultListener.onCreateResult(error.errorCode, info);
                    instance.createResultListener = null;
                }
                // CONF_ROOM_USED is left out here because the dialog reports the start result
                // itself.
                if (showLoadingUI && instance.conferenceView != null && error.errorCode != ConfErrorCode.CONF_ROOM_USED) {
                    IConferenceView iConferenceView = instance.conferenceView;
                    if (error.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                        z = false;
                    }
                    iConferenceView.onStartResult(z);
                }
            }

        });

    }

    /**
     * Asks the user, through the attached view, whether to dissolve confIdToCancel and try again.
     * Confirming dissolves with show true, so deleteConferenceById neither resets state nor shows
     * its own tip. Code 200 then retries createConference with duration -1 and the loading UI. Any
     * other code, or cancelling, hides the progress and reports a failed start. Without a view
     * nothing is shown and no start result is reported.
     */
    private static void confirmCancelAndCreate(final String topic, final int mode, final boolean isYhHelper, final String confIdToCancel) {
        if (instance.conferenceView != null) {
            new RXAlertDialog.Builder(instance.conferenceView.getContext())
                    .setMessage((CharSequence) instance.conferenceView.getContext().getString(R.string.conf_cancel_and_create))
                    .setTitle((CharSequence) instance.conferenceView.getContext().getString(R.string.conf_prompt))
                    .setPositiveButton(R.string.now_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConferenceService.dissolveConferenceWithCallback(confIdToCancel, true, new OnActionResultCallBack() {
                                @Override
                                public void onResult(int code) {
                                    if (code == 200) {
                                        ConferenceService.createConference(topic, mode, isYhHelper, -1, true);
                                    } else {
                                        instance.conferenceView.showProgress(R.string.yh_quit_ing, false);
                                        ConfToasty.error("解散旧会议失败");
                                        if (instance.conferenceView != null) {
                                            instance.conferenceView.onStartResult(false);
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            instance.conferenceView.showProgress(R.string.yh_quit_ing, false);
                            if (instance.conferenceView != null) {
                                instance.conferenceView.onStartResult(false);
                            }

                        }
                    })
                    .create()
                    .show();

        }

    }

    /**
     * 预约会议
     *
     * @param confRoomId 参数是预约公共会议室使用
     */
    public static void reserveConference(List<YHCConfMember> members, String topic, String confRoomId, long begineTime, int duration, int contentType, List<String> inviteList, boolean onlySeeMySelf, int confRoomType, OnReserResultListener listener) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (listener != null)
                listener.onReserResult(816002, null);
        } else {
            // addSelfToMembers puts the current user at the front of this list when no equal entry
            // exists, so the organiser is included in the reservation.
            if (members == null) {
                members = new ArrayList();
            }

            addSelfToMembers(members);

            JSONObject json = buildMembersJson(members);

            ECConferenceInfo conferenceInfo = buildConferenceInfo(topic, null, contentType, inviteList);

            // The epoch-millisecond begin time is sent as a yyyy-MM-dd HH:mm:ss string.
            String timeFormat = TimePickerUtil.formatDate(new Date(begineTime), "yyyy-MM-dd HH:mm:ss");

            // 设置公共会议室ID
            conferenceInfo.setConfRoomId(TextUtil.isEmpty(confRoomId) ? "" : confRoomId);
            if (!TextUtil.isEmpty(confRoomId)) {
                // 创建公共会议室的时候人数按照会议室的人数为准
                conferenceInfo.setMaxMember(-1);
            }
            // 设置公共会议室等级
            conferenceInfo.setConfRoomType(confRoomType);

            // Room type 3 selects the entity content type and license type 2; every other type
            // uses the common content type and license 1.
            conferenceInfo.setContentType(confRoomType == 3 ? ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity : ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon);

            int licenseType = 1;
            if (confRoomType == 3) {
                licenseType = 2;
            }

            // Unlike createConference, this call sends a start time, a license type and 1 in the
            // last int. onlySeeMySelf replaces roleState with 5.
            conferenceMgr.createConference(conferenceInfo, ConferenceService.defaultMode, ConferenceService.conferenceOption, conferencePassword, timeFormat, json == null ? "" : json.toString(), duration, licenseType, 0, 3, -1, onlySeeMySelf ? 5 : instance.roleState, 1, new ECConferenceManager.OnCreateConferenceListener() {
                @Override
                public void onCreateConference(ECError error, ECConferenceInfo info) {
                    MTAReportUtils.getInstance().reportError(error);
                    // The listener hears every outcome; beyond that, success is only logged.
                    if (listener != null) {
                        listener.onReserResult(error.errorCode, info);
                    }
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        LogUtil.e(".ConferenceService",error.toString() + "   " + info.getConfName() + "  " + info.getConferenceId() + "  starttime " +
                                info.getReserveStartTime() + " duration " + info.getDuration());
                    }
                }
            });


        }
    }

    /**
     * Prepends the current user, built from the logged phone, account and name, unless members
     * already holds an entry that YHCConfMember's equals treats as the same. The list is changed
     * in place, so a null argument leaves the caller with nothing added.
     */
    private static void addSelfToMembers(List<YHCConfMember> members) {
        if (members == null) {
            members = new ArrayList<YHCConfMember>();
        }
        YHCConfMember selfMember = new YHCConfMember();
        selfMember.setPhoneNum(AppMgr.getLoginedPhone());
        selfMember.setAccount(AppMgr.getAccount());
        selfMember.setName(AppMgr.getUserName());
        if (!members.contains(selfMember)) {
            members.add(0, selfMember);
        }
    }

    /**
     * Triggers searchConfRoom only for its side effect of caching the first room's settings; the
     * result listener ignores the answer. The class lock covers sending the request, not its
     * response.
     */
    public static void searchRooms() {
        synchronized (ConferenceService.class) {
            searchConfRoom(new OnSearchRoomListListener() {
                @Override
                public void onRoomListResult(boolean unSignedSpan, List<ConfRoom> roomList, String message) {
                }
            });

        }
    }


    /**
     * Sends a full update of topic, members, join state, start time and duration for confId. A
     * beginTime of -1 sends an empty time string, and the trailing ints are all -1. Without a
     * manager the listener receives 171139 and nothing is sent.
     */
    public static void updateConference(String confId, List<YHCConfMember> members, String topic, List<String> inviteList, int contentType, long beginTime, int duration, OnReserResultListener listener) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (listener != null) {
                listener.onReserResult(171139, null);
            }
        } else {
            addSelfToMembers(members);

            JSONObject json = buildMembersJson(members);
            ECConferenceInfo conferenceInfo = buildConferenceInfo(topic, confId, contentType, inviteList);
            String time = (beginTime == -1 ? "" : TimePickerUtil.formatDate(new Date(beginTime), "yyyy-MM-dd HH:mm:ss"));
            conferenceMgr.updateConference(conferenceInfo, ConferenceService.defaultMode, ConferenceService.conferenceOption, ConferenceService.conferencePassword, time, json == null ? "" : json.toString(), duration, -1, -1, -1, -1, -1,new ECConferenceManager.OnUpdateConferenceListener(){

                @Override
                public void onUpdateConference(ECError error) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (listener != null) {
                        listener.onReserResult(error.errorCode, null);
                    }
                }});
        }

    }


    /**
     * Updates only the topic: the first element of inviteList, used as it is, becomes the topic,
     * and every other field is sent as -1 or empty. An empty list sends no topic at all.
     */
    public static void updateConferenceTopic(String confId, List<String> inviteList, final OnReserResultListener listener) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (listener != null) {
                listener.onReserResult(171139, null);
            }
        } else {
            ECConferenceInfo conferenceInfo = new ECConferenceInfo();
            if (!BackwardSupportUtil.isNullOrNil(confId)) {
                conferenceInfo.setConferenceId(confId);
            }

            if (inviteList != null && inviteList.size() > 0) {
                String topic = inviteList.get(0);
                if (topic != null) {
                    conferenceInfo.setConfTopic(topic);
                }
            }

            conferenceMgr.updateConference(conferenceInfo, -1, -1, "", "", "", -1, -1, -1, -1, -1, -1,new ECConferenceManager.OnUpdateConferenceListener(){

                @Override
                public void onUpdateConference(ECError error) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (listener != null) {
                        listener.onReserResult(error.errorCode, null);
                    }
                }
            });


        }

    }


    /**
     * Topic-only change like updateConferenceTopic, sent through updateHistoryConference; a
     * missing manager answers 400.
     */
    public static void updateHistoryTopic(String confId, List<String> inviteList, final OnReserResultListener listener) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (listener != null) {
                listener.onReserResult(400, null);
            }
        } else {
            List<YHCConfMember> members = null;

            addSelfToMembers(members);

            ECConferenceInfo conferenceInfo = new ECConferenceInfo();
            if (!BackwardSupportUtil.isNullOrNil(confId)) {
                conferenceInfo.setConferenceId(confId);
            }

            if (inviteList != null && inviteList.size() > 0) {
                String topic = inviteList.get(0);
                if (topic != null) {
                    conferenceInfo.setConfTopic(topic);
                }
            }
            conferenceMgr.updateHistoryConference(conferenceInfo, new ECConferenceManager.OnUpdateiHistoryConferenceListener(){

                @Override
                public void onUpdateiHistoryConference(ECError error) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (listener != null) {
                        listener.onReserResult(error.errorCode, null);
                    }
                }
            });

        }
    }

    /**
     * Declines an invitation with the reason code "107781", which applyMemberStatus shows as a
     * rejection. An empty confId does nothing and calls no listener; a missing manager calls the
     * listener with 400.
     */
    public static void rejectInvitation(final String confId, ECConferenceManager.OnRejectInvitationListener listener) {
        if (!TextUtil.isEmpty(confId)) {
            ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
            if (conferenceMgr == null) {
                MTAReportUtils.getInstance().reportManagerUnavailable();
                ECError error = new ECError();
                error.errorCode = 400;
                listener.onRejectResult(error);
            } else {
                conferenceMgr.rejectConferenceInvitation(confId, "107781", listener);
            }

        }
    }


    /**
     * Only SDK status "000000" counts as success and maps to callback code 200; any other body
     * maps to 400 with a toast. A network failure is logged and also maps to 400, so a caller
     * waiting on it, such as the create-then-join flow, still proceeds.
     */
    public static void transferConfFile(String confId, List<String> fileList, boolean isGroup, String groupId, boolean needCancel, final OnActionResultCallBack callback) {
        // An empty confId or a null file list sends nothing and never calls the callback, so a
        // caller waiting on it does not continue.
        if (!TextUtil.isEmpty(confId) && fileList != null) {
            ConfRequestUtils.dumpFileToConf(confId, fileList, isGroup, groupId, needCancel,
                    new Callback<ConfResponse>() {
                        @Override
                        public void onResponse(Call<ConfResponse> call, Response<ConfResponse> response) {
                            if (response != null && response.body()!=null) {
                                MTAReportUtils.getInstance().reportStatusCode(response.body().getStatusCode());
                            } else {
                                MTAReportUtils.getInstance().reportEmptyResponse();
                            }
                            if (response != null && response.body() != null && response.body().getStatusCode().equals("000000")) {
                                callback.onResult(200);
                            } else {
                                ConfToasty.error("文件转存失败:" + (response != null && response.body() != null ? response.body().getStatusMsg() : ""));
                                callback.onResult(400);
                            }
                        }

                        @Override
                        public void onFailure(Call<ConfResponse> call, Throwable t) {
                            MTAReportUtils.getInstance().reportFailure(t);
                            LogUtil.e(".ConferenceService", "dumpConfFile error confid is " + confId + " msg is " + (t == null ? "" : t.getMessage()));
                            callback.onResult(400);
                        }
                    });

        }

    }

    /**
     * Builds {"members":[...]} for create, reserve and update requests. Members with an account
     * are sent with idType 2 and their account, others with idType 1 and their phone number. A
     * missing name is looked up through getDisplayName, and phoneNumber is added only for account
     * members marked as outcall. A null list returns null, and callers then send an empty string.
     */
    @NonNull
    private static JSONObject buildMembersJson(List<YHCConfMember> members) {
        JSONObject json = null;
        if (members != null) {
            json = new JSONObject();
            JSONArray membersArray = new JSONArray();
            try {

                for (int i = 0; i < members.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    YHCConfMember member = members.get(i);
                    boolean hasAccount = YHCConferenceHelper.hasAccount(member);
                    jsonObject.put("memberId", hasAccount ? member.getAccount() : member.getPhoneNum());
                    jsonObject.put("idType", hasAccount ? 2 : 1);
                    jsonObject.put("userName", !TextUtil.isEmpty(member.getName()) ? member.getName()
                            : YHCConferenceHelper.getDisplayName(YHCConferenceMgr.getInstance().appContext,hasAccount ? member.getAccount() : member.getPhoneNum(),
                             hasAccount ? member.getAccount() : member.getPhoneNum(), hasAccount ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM));
                    if (hasAccount && member.isOutCall()) {
                        jsonObject.put("phoneNumber", member.getPhoneNum());
                    }
                    membersArray.put(jsonObject);
                }

                json.put("members", membersArray);
                LogUtil.e(".ConferenceService", "json is " + json.toString());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return json;
    }

    /**
     * Join without a device user id; createConference uses this after a successful create.
     */
    public static void joinConferenceSimple(String confId, final String userName, final int callMode, final OnActionResultCallBack back) {
        joinConference(confId, userName, callMode, null, back);
    }
    /**
     * @param confId      会议ID
     * @param userName    加入会议自定义昵称
     * @param callMode    会议模式
     * @param deviceUserId 设备自定义用户号码
     * @param back
     */
    public static void joinConference(final String confId, final String userName, final int callMode, String deviceUserId, final OnActionResultCallBack back) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        // An empty id is handled like a missing manager: code 400 goes to the callback and no
        // request is sent.
        if (conferenceMgr == null || TextUtil.isEmpty(confId)) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (back != null) {
                back.onResult(400);
            }
            return;
        }
        // A pending join shows the joining progress on the view before the request goes out.
        if (isJoinPending()) {
            if(instance!=null) {
                instance.conferenceView.showProgress(R.string.yh_join_ing, true);
            }
        }
        ECConferenceJoinInfo conferenceJoinInfo = new ECConferenceJoinInfo();
        conferenceJoinInfo.setConferenceId(confId);
        conferenceJoinInfo.setPassword("");
        // 设置会议通话模式
        conferenceJoinInfo.setJoinState(callMode + (1 << 7));
        // 加入会议显示昵称
        conferenceJoinInfo.setUserName(TextUtil.isEmpty(userName) ? AppMgr.getUserName() : userName);
        // handleNotification ignores notifications while this is 1; the answer below resets it to
        // 0.
        instance.conferenceState = 1;

        // Ids beginning "020" set call type 6 on the manager and every other id sets 7; this is
        // set again before each join.
        if (confId.startsWith("020")) {
            // 普通会议
            conferenceMgr.setConferenceCallType(6);
        }else{
            // 转会议号类型
            conferenceMgr.setConferenceCallType(7);
        }
        if (!TextUtil.isEmpty(deviceUserId)) {
            conferenceJoinInfo.setDeviceUserId(deviceUserId);
        }
        // The request carries roleState. The answer goes to back first, so a caller hears the code
        // before the shared fields below change.
        conferenceMgr.joinConference(conferenceJoinInfo, -1, instance.roleState, (error,conference)->{
            MTAReportUtils.getInstance().reportError(error);
            instance.conferenceState = 0;
            LogUtil.d(".ConferenceService", "joinconference " + error.errorCode);
            if (back != null) {
                back.onResult(error.errorCode);
            }
            // Both SDK success and a plain 0 count as joined, but onJoinResult at the end reports
            // success only for REQUEST_SUCCESS.
            if ((error.errorCode == SdkErrorCode.REQUEST_SUCCESS || error.errorCode == 0) && conference != null) {
                instance.maxPublishVoiceMember = conference.getMaxPublishVoiceMember();
                instance.roleState = (int) conference.getMediaType();
                NetMeetingMember selfMember = getSelfMember();
                if (selfMember != null) {
                    // Multi-terminal 1 tags the self entry as an Android phone; any other value
                    // clears its device type.
                    selfMember.setDeviceType(conference.getMultiTerminal() == 1 ? ECDeviceType.ANDROID_PHONE : null);
                }
                // A pending join with no view stops here, before conferenceId and confBeginTime
                // are stored, so isInConference stays false.
                if (isJoinPending()) {
                    if(instance!=null&& instance.conferenceView!=null) {
                        instance.conferenceView.onStartResult(true);
                    }else{
                        LogUtil.e(".ConferenceService","inviter join instance is null or mUIStab is null");
                        return;
                    }
                }
                // State bits are applied silently at join; only update action 53 passes
                // eventNotify true and shows toasts.
                parseConferenceState(conference.getState(), false);
                // liveState was just set from the state bits; a running live broadcast takes its
                // start time from the conference.
                if (instance.liveState == 1) {
                    // 主持人才开始计时
                    Date date = TimePickerUtil.parseDate(conference.getLiveStartTime(), "yyyy-MM-dd HH:mm:ss");
                    if (date != null) {
                        instance.conferenceStartTime = date.getTime();
                    }
                }
                if(instance==null||instance.conferenceView==null){
                    return ;
                }

                // A running whiteboard, meaning any wbInfo that does not contain "stop", is shown
                // at once and announced as VAR_START_SHARE_WBSS.
                String wbInfo = conference.getWbInfo();
                if (!TextUtil.isEmpty(wbInfo) && !wbInfo.contains("stop")) {
                    ConfWbInfo info = instance.parseWhiteboardInfo(wbInfo);
                    instance.showWhiteboardShare(info);
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_START_SHARE_WBSS);
                }

                // The fields below depend on their order. conferenceId and memberJoinState must be
                // set before applyMemberJoinState, which reads both to decide what to publish.
                // confBeginTime comes last before the init event, because setting it makes
                // isInConference true.
                instance.creatorInfo = conference.getCreator();
                // The server's id wins when present; otherwise the requested id is kept.
                instance.conferenceId = !TextUtil.isEmpty(conference.getConferenceId()) ? conference.getConferenceId() : confId;
                instance.chatGroupId = conference.getChatGroupId();
                instance.allowCallOut = conference.getAllowCallOut() == 1;
                instance.defaultMaxMember = conference.getMaxMember();
                // Seconds since creation or reserved start, as a string. A start in the future
                // instead counts calls through the shared elapsedCounter.
                instance.elapsedSecondsAtJoin = String.valueOf(getElapsedSecondsSince(getConferenceTime(conference)));
                instance.memberJoinState = conference.getMemberJoinState();
                applyMemberJoinState(false);
                instance.confTitle = conference.getConfName();
                instance.inviteAccounts = conference.getTelNums();
                instance.confBeginTime = getConferenceTime(conference);

                instance.conferenceView.onConferenceEvent(MeetingEvent.eventCodeConferenceInit,"");
                // inviteList served the create request and is cleared once joined.
                instance.inviteList = null;
                instance.conferenceTitle = conference.getConfTopic();

                // The group listener hears the chat group only on a normal join; joins with a
                // device user id skip it.
                if (YHCConferenceMgr.getInstance().confSyncGroupListener != null) {
                    if (TextUtil.isEmpty(deviceUserId) && !TextUtils.isEmpty(instance.chatGroupId)) {
                        YHCConferenceMgr.getInstance().confSyncGroupListener.onSyncGroup(getInstance().chatGroupId);
                    }

                }
            } else if (error.errorCode == ConfErrorCode.CONF_NOT_EXIST) {
                // Each known failure gets its own message, and every failure resets the session
                // through resetConference, which also detaches the view.
                ConfToasty.error("加入失败,会议已结束");
                resetConference();

            } else if (error.errorCode == ConfErrorCode.CONF_MEMBERS_COUNT_MAX) {
                ConfToasty.error("加入失败,会议成员已满");
                resetConference();
            }else if(error.errorCode == ConfErrorCode.CONF_ALREADY_LOCK){
                ConfToasty.error("主持人已将会议加锁,不能进入会议");
                resetConference();
            } else {
                ConfToasty.error("加入失败 " + error.errorCode);
                resetConference();
            }

            if (instance != null && instance.conferenceView != null) {
                instance.conferenceView.onJoinResult(error.errorCode == SdkErrorCode.REQUEST_SUCCESS);
            }
        });
    }

    /**
     * Clears the pending flag and reports a failed start to the view before resetConferenceState
     * detaches the view; in the other order the view would never get the notice.
     */
    private static void resetConference(){
        if(instance!=null){
            instance.setJoinPending(false);
            if(instance.conferenceView!=null) {
                instance.conferenceView.onStartResult(false);
            }
            instance.resetConferenceState();
        }
    }

    /**
     * Reads memberJoinState as bit flags: 4 enables mute and 64 allows unmuting. Capture is started
     * only for conference ids that do not begin with "0".
     */
    private static void applyMemberJoinState(boolean isFromInvite) {
       // In startCapture, the first argument (bit 64) gates voice publishing and the second (bit
       // 4) gates video. Example: 68 publishes both, 64 voice only, 4 video only. 0 publishes
       // neither and sends VAR_CAPTURE_STOP with "donot".
       boolean enableMute = hasFlag(instance.memberJoinState, 4);
        boolean allowUnmute = hasFlag(instance.memberJoinState, 64);
        if (!TextUtil.isEmpty(instance.conferenceId) && !instance.conferenceId.startsWith("0")) {
            startCapture(allowUnmute, enableMute, isFromInvite);
        }
    }
    public static String confKey;
    public List<String> topics;

    public int wbssSharingState;


    /**
     * Publishes voice when isGetFrame is true and video when fromMemberInfo is true; isSelf only
     * travels on to publishVideoInConference. cameraIndex counts attempts: handleCaptureResult
     * calls back here after a failed video publish, and after three tries the counter resets and
     * VAR_CAPTURE_START "fail" ends the loop. A missing manager also ends with that event, but the
     * counter keeps its increment.
     */
    public static void startCapture(boolean isGetFrame, boolean fromMemberInfo, boolean isSelf){
        LogUtil.e(".ConferenceService","startCapture");
        if(instance != null ){
            if(!isGetFrame && !fromMemberInfo){
                LogUtil.e(".ConferenceService","video & voice all close ");
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"donot");
                }
                return;
            }
            if(instance.cameraIndex >= 3){
                LDLogger.error(".ConferenceService", "startCapture retryCounts " + instance.cameraIndex);

                instance.cameraIndex = 0;
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START,"fail");
                }
                return;
            }
            instance.cameraIndex++;
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            if(ecConferenceManager == null){
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START,"fail");
                }
                return;
            }

            if(isGetFrame){
                // Voice is published with 0 and no callback; its retries run inside
                // publishVoiceInConference and do not touch cameraIndex.
                publishVoiceInConference(ecConferenceManager,0,null);
            }

            publishVideoInConference(ecConferenceManager,fromMemberInfo,isSelf);
        }
    }

    /**
     * 会议中发布语音，失败时最多重试 3 次
     * @param ecConferenceManager
     * @param haveDone 传给 SDK 的发布参数
     */
    public static void publishVoiceInConference(final ECConferenceManager ecConferenceManager,int haveDone,OnActionResultCallBack callBack){
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            if(callBack != null){
                callBack.onResult(400);
            }
            return;
        }
        ecConferenceManager.publishVoiceInConference(instance.conferenceId,haveDone, new ECConferenceManager.OnPublishVoiceInConferenceListener() {
            @Override
            public void onPublishVoiceInConference(ECError ecError) {
                MTAReportUtils.getInstance().reportError(ecError);
                LogUtil.e(".ConferenceService", "publishVoiceInConference  code is "+ecError.errorCode);
                if(instance.conferenceView == null){
                    return;
                }
                // Ordinary success and CONF_APPLY_PUBLISH_VOICE_SUCCESS both clear the retry
                // count. On other codes the request is resent while retryCount is below 3. Trace:
                // fail and retryCount becomes 1, fail and 2, fail and 3; the fourth failure resets
                // it to 0 and passes the code on. With CONF_NOT_PERMISSIONS and roleState 5, a tip
                // is shown instead and retryCount stays at 3.
                if(ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS){
                    instance.retryCount = 0;
                }else if(ecError.errorCode == ConfErrorCode.CONF_APPLY_PUBLISH_VOICE_SUCCESS){
                    instance.retryCount = 0;
                }else{
                    if(instance.retryCount < 3){
                        //失败重试
                        instance.retryCount++;
                        publishVoiceInConference(ecConferenceManager,haveDone,callBack);
                    }else if(ecError.errorCode == ConfErrorCode.CONF_NOT_PERMISSIONS && instance.roleState == 5){
                        instance.conferenceView.showTip(instance.conferenceView.getContext().getString(R.string.yhc_not_permissions));
                    }else{
                        instance.retryCount = 0;
                    }
                }
                // The callback fires only when retryCount is 0, which means on success or after
                // the last retry, so intermediate failures are not reported.
                if(callBack != null && instance.retryCount == 0){
                    callBack.onResult(ecError.errorCode);
                }
            }
        });
    }

    /**
     * 会议中发布视频
     * @param ecConferenceManager
     * @param frameChanged 是否发布视频
     * @param fromMemberInfo
     */
    private static void publishVideoInConference(final ECConferenceManager ecConferenceManager, final boolean frameChanged, final boolean fromMemberInfo){
        // frameChanged true publishes video, starting capture first when there is no capture view;
        // false reports a stop result with 200 at once. If capture cannot start, only an error
        // code is reported; neither handleCaptureResult nor the view hears anything.
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
        }else if(frameChanged ){
            if(instance.captureView != null || instance.startVideoCapture() ) {
                ecConferenceManager.publishVideoInConference(instance.conferenceId, new ECConferenceManager.OnPublishVideoInConferenceListener() {
                    @Override
                    public void onOnPublishVideoInConference(final ECError ecError) {
                        MTAReportUtils.getInstance().reportError(ecError);
                        LogUtil.e(".ConferenceService","publishVideoInConference  code is "+ecError.errorCode);
                        // On success the capture view is resumed with a rotation built from the
                        // current screen rotation and currentCameraIndex.
                        if(ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS && instance.captureView != null ){
                            int screenRotationDegrees = YHCConferenceHelper.getScreenRotationDegrees(RongXinApplicationContext.getContext());
                            int currentVideoFrontSetting = ConferenceService.getInstance().currentCameraIndex;
                            ECVoIPSetupManager.Rotate rotate = YHCConferenceHelper.getRotate(screenRotationDegrees, currentVideoFrontSetting);
                            instance.captureView.onResume(rotate);
                        }
                        if(instance.conferenceView != null){
                            handleCaptureResult(true,ecError.errorCode, fromMemberInfo);
                        }
                    }
                });
            }else{
                MTAReportUtils.getInstance().reportErrorCode(ConfErrorCode.YHC_NOT_CAN_OPEN_CAMERA);
            }

        }else{
            handleCaptureResult(false,200, fromMemberInfo);
        }
    }

    /**
     * 停止视频发布，最多重试 3 次
     * @param fromMemberInfo
     */
    public static void stopCapture(final boolean fromMemberInfo){
        // Same three-attempt guard as startCapture. handleCaptureResult calls back here when a
        // cancel fails, and once the counter reaches 3 the next call sends VAR_CAPTURE_STOP
        // "fail".
        if(instance.cameraIndex >= 3){
            LDLogger.error(".ConferenceService", "stopCapture retryCounts " + instance.cameraIndex);

            instance.cameraIndex = 0;
            if(instance.conferenceView != null){
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"fail");
            }
            return;
        }
        instance.cameraIndex++;
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            instance.cameraIndex = 0;
            if(instance.conferenceView != null){
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"fail");
            }
        }else{
            cancelVideoInConference(ecConferenceManager, fromMemberInfo);
        }
    }


    /**
     * 停止视频发布
     * @param ecConferenceManager
     * @param fromMemberInfo
     */
    private static void cancelVideoInConference(final ECConferenceManager ecConferenceManager, final boolean fromMemberInfo){
        ecConferenceManager.cancelVideoInConference(instance.conferenceId, new ECConferenceManager.OnCancelPublishVideoInConferenceListener() {
            @Override
            public void onCancelPublishVideoInConference(ECError ecError) {
                MTAReportUtils.getInstance().reportError(ecError);
                // On success the counter and the capture objects are reset before the result is
                // reported. On failure, handleCaptureResult retries through stopCapture.
                if(ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS){
                    instance.cameraIndex = 0;
                    instance.resetCapture();
                }
                handleCaptureResult(false,ecError.errorCode, fromMemberInfo);
            }
        });
    }

    /**
     * 视频停止发布失败重试
     */
    public static void retryCancelVideo(final OnActionResultCallBack callBack){
        // Trace from 0: each attempt raises cameraIndex before its request, so after failures at
        // 1, 2 and 3 the next call sees 3, resets it and answers 400. Only success or that final
        // 400 reaches the callback.
        if(instance.cameraIndex >= 3){
            instance.cameraIndex = 0;
            if(callBack != null){
                callBack.onResult(400);
            }
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            instance.cameraIndex = 0;
            if(callBack != null){
                callBack.onResult(400);
            }
        }else{
            instance.cameraIndex++;
            ecConferenceManager.cancelVideoInConference(instance.conferenceId, new ECConferenceManager.OnCancelPublishVideoInConferenceListener() {
                @Override
                public void onCancelPublishVideoInConference(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    if(ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS){
                        instance.cameraIndex = 0;
                        instance.resetCapture();
                        if(callBack != null){
                            callBack.onResult(ecError.errorCode);
                        }
                    }else{
                        retryCancelVideo(callBack);
                    }
                }
            });
        }

    }
    /**
     * 停止语音发布
     * @param ecConferenceManager 为空时取 ECDevice 的会议管理器
     * @param trigger
     * @param callBack
     */
    public static void cancelVoiceInConference(ECConferenceManager ecConferenceManager,int trigger, final OnActionResultCallBack callBack){
        if(ecConferenceManager == null){
            ecConferenceManager = ECDevice.getECConferenceManager();
        }
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            if(callBack != null){
                callBack.onResult(400);
            }
        }else{
            ecConferenceManager.cancelVoiceInConference(instance.conferenceId, trigger, new ECConferenceManager.OnCancelPublishVoiceInConferenceListener() {
                @Override
                public void onCancelPublishVoiceInConference(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    // Success hides the loading indicator; the callback gets the code either way.
                    if(ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS){
                        if( instance.conferenceView != null){
                            instance.conferenceView.showLoading(false);
                        }
                    }
                    if(callBack != null){
                        callBack.onResult(ecError.errorCode);
                    }
                }
            });
        }

    }

    /**
     * Detaches local capture. The frame listener field is cleared first and then passed, so the
     * call manager receives null; the capture view is handled the same way. The next
     * startVideoCapture creates both again.
     */
    private void resetCapture(){
        frameCallBack = null;
        ECVoIPCallManager ecVoIPCallManager = ECDevice.getECVoIPCallManager();
        if(ecVoIPCallManager != null){
            ecVoIPCallManager.setOnMultiFrameChangeListener(frameCallBack);
        }
        if(captureView != null){
            captureView = null;
        }
        ECVoIPSetupManager voipSetupManager = ECDevice.getECVoIPSetupManager();
        if (voipSetupManager != null) {
            voipSetupManager.setCaptureView(captureView);
        }

    }

    /**
     *
     * @param isGetFrame true:发布视频结果 false:停止视频结果
     * @param ecError 结果码
     * @param fromMemberInfo
     */
    private static void handleCaptureResult( boolean isGetFrame,final int ecError,boolean fromMemberInfo){
        LogUtil.e(".ConferenceService","obtainOnSelfVideoFrameChanged");
        // Any code other than 200 retries. A failed publish reruns applyMemberJoinState, which
        // reads memberJoinState again, and a failed stop reruns stopCapture; cameraIndex in those
        // methods bounds the retries.
        if(ecError != 200){
            if(isGetFrame){
                applyMemberJoinState(fromMemberInfo );
            }else {
                stopCapture(fromMemberInfo);
            }
            return;
        }
        if(instance == null){
            return;
        }
        if(instance.conferenceView != null){
            // The event data joins the code with "self" or "other", for example "200self" when
            // fromMemberInfo is true.
            instance.conferenceView.onConferenceEvent(isGetFrame ?ConferenceEvent.VAR_CAPTURE_START : ConferenceEvent.VAR_CAPTURE_STOP,ecError+(fromMemberInfo ?"self" : "other"));
        }
        instance.cameraIndex = 0;
    }

    //设置会议权限
    public static void setMemberRole(YHCConfMember member,String roleId,ECConferenceManager.OnSetMemberRoleListener setMemberRoleListener){
        // Without a manager only an error code is reported, and the listener is never called.
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            MTAReportUtils.getInstance().reportErrorCode(ConfErrorCode.YHC_CONFERENCE_MANAGER_NULL);
            return;
        }
        conferenceManager.setMemberRole(toAccountInfo(member), roleId, setMemberRoleListener);
    }

    /**
     * Base ECConferenceInfo for create, reserve, update and delete requests. An empty name becomes
     * the user name followed by "的会议". module -1 leaves the join state unset, which is what
     * deleteConferenceById relies on. A first topic containing "haveDone" is used as it is;
     * otherwise the whole list goes through buildTopicsJson. App data and the room id get defaults
     * that callers may overwrite.
     */
    private static ECConferenceInfo buildConferenceInfo(String conferenceName, String conferenceId, int module, List<String> topics){
        ECConferenceInfo confInfo = new ECConferenceInfo();
        confInfo.setConfName(TextUtil.isEmpty(conferenceName) ? AppMgr.getUserName() + "的会议" : conferenceName);
        confInfo.setOwnerPassword("");
        if(!BackwardSupportUtil.isNullOrNil(conferenceId)) {
           confInfo.setConferenceId(conferenceId);
       }
        if(module !=  -1){
            confInfo.setJoinState(module);
        }
        confInfo.setPassword("");
        if (topics != null && topics.size() > 0) {
            String topicStr;
            if(topics.get(0).contains("haveDone")){
                topicStr= topics.get(0);
            }else{
                topicStr = YHCConferenceHelper.buildTopicsJson(topics);
            }
            if(topicStr != null) {
                confInfo.setConfTopic(topicStr);
            }
        }
        confInfo.setAppData("网络会议");
        confInfo.setConfRoomId(TextUtil.isEmpty(confRoomId) ? "" : confRoomId);//会议室ID 可以填""
        // maxMemberOverride set through setMaxMember overrides the configured limit. A value of 0 means
        // the configuration is used.
        confInfo.setMaxMember(maxMemberOverride != 0 ? maxMemberOverride : getConfiguredMaxMember());
        confInfo.setVoiceMode(YHCConferenceHelper.getVoiceMode());
        confInfo.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        confInfo.setVersion(-1);
        return confInfo;
    }

    /**
     * Uses the cached room setting: no setting gives defaultMaxMember, a stored -1 gives 5, and
     * any other value is used as it is. Example: a cached limit of 25 returns 25; with no cached
     * setting and defaultMaxMember 5 it returns 5.
     */
    public static int getConfiguredMaxMember(){
        return YHCConferenceHelper.getConferenceSetting() == null?ConferenceService.getDefaultMaxMember() : YHCConferenceHelper.getConferenceSetting().getMaxMember() == -1?5:YHCConferenceHelper.getConferenceSetting().getMaxMember();
    }

    /**
     * A stored -1 becomes 0; with no cached setting it returns getDefaultMaxMember().
     */
    public static int getConfiguredMaxDuration(){
        return YHCConferenceHelper.getConferenceSetting() == null?ConferenceService.getDefaultMaxMember() : YHCConferenceHelper.getConferenceSetting().getMaxDuration() == -1 ? 0:YHCConferenceHelper.getConferenceSetting().getMaxDuration();
    }
    /**
     * defaultMaxMember starts at 5 and is replaced by the conference's maxMember after a join or a
     * default queryConference.
     */
    public static int getDefaultMaxMember(){
        return instance.defaultMaxMember;
    }

    /**
     * Returns allowCallOut, which a join or query sets from getAllowCallOut() == 1.
     */
    public static boolean isFlagSet(){
        return instance.allowCallOut;
    }
    /**
     * Stores the override and returns it; 0 restores the configured limit in later
     * buildConferenceInfo calls.
     */
    public static int setMaxMember(int maxMember){
        maxMemberOverride = maxMember;
        return ConferenceService.maxMemberOverride;
    }
    /**
     * 网络会议添加参会人带回调
     * @param netList 参会人
     * @param conferenceId 会议id
     * @param showAll true: 校检会议人数是否已满
     * @param checkIsInvite true:校检参会人是否已经邀请 false: 不校检
     */
    public static void inviteNetMeetingMembers(final List<NetMeetingMember> netList, String conferenceId , boolean showAll, boolean checkIsInvite){
        // Validation runs before the manager check, so its toasts appear even when nothing is
        // sent.
        if(checkMemberLimit(netList, showAll, checkIsInvite)){
            return;
        }
        //1、初始化参会人
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || netList == null || netList.size() == 0 || BackwardSupportUtil.isNullOrNil(conferenceId)) {
            MTAReportUtils.getInstance().reportSdkUnavailable();
            return;
        }
        List<ECConferenceMemberInfo> conferenceMemberInfos = toMemberInfos(netList);
        //2、添加
        if(!conferenceMemberInfos.isEmpty()){
            // Invite mode 1 here, where the YHCConfMember inviteMembers uses 0.
            ecConferenceManager.inviteMembers(conferenceMemberInfos, conferenceId, 1, "", new ECConferenceManager.OnInviteMemberListener() {
                @Override
                public void onInviteMembers(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    LogUtil.e(".ConferenceService","doInviteMobileMember Net"+ecError.errorCode);
                    // The view hears eventCodeReInvite on every answer, and a failure also adds a
                    // log line.
                    if(instance != null && instance.conferenceView != null){
                        instance.conferenceView.onConferenceEvent(MeetingEvent.eventCodeReInvite,conferenceId);
                    }
                    if(ecError.errorCode != SdkErrorCode.REQUEST_SUCCESS){
                        if(instance != null && instance.conferenceView != null){
                            instance.conferenceView.showConferenceLog(new ConferenceLog(RongXinApplicationContext.getContext().getString(R.string.phone_menu_reInvite_fail)));
                        }
                    }
                }
            });
        }
    }
    /**
     * 普通会议添加参会人
     * @param confMembers 参会人员
     * @param conferenceId 会议ID
     * @param onInviteMemberListener 结果回调
     */
    public static void inviteMembers(List<YHCConfMember> confMembers , final String conferenceId, ECConferenceManager.OnInviteMemberListener onInviteMemberListener){
        // Returns silently on any missing input. toInviteMemberInfos drops the current login and
        // empty accounts, so a list with only those sends nothing and the listener is not called.
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();

        if (conferenceManager == null || confMembers == null || confMembers.size() == 0 || BackwardSupportUtil.isNullOrNil(conferenceId)) {

            return;
        }
        List<ECConferenceMemberInfo> conferenceMemberInfos = toInviteMemberInfos(confMembers);
        //2、添加
        if(!conferenceMemberInfos.isEmpty())
            conferenceManager.inviteMembers(conferenceMemberInfos, conferenceId, 0, "", onInviteMemberListener);

    }

    //检测数据
    private static boolean checkMemberLimit(List<NetMeetingMember> netList, boolean showAll, boolean checkIsInvite) {
        boolean result = false;
        // The full check compares the current member count with the default maximum, not with the
        // per-conference value in maxMemberOverride.
        if(showAll && getMembers().size() >= getDefaultMaxMember()){
            ConfToasty.error("会议人员已经满员");
            return true;
        }
        // The duplicate scan compares each candidate with every current member through equals.
        // With showAll any match counts; otherwise only an active one does. The labelled break
        // stops at the first duplicate, so one toast names it and the result is true.
        if(checkIsInvite){
            out:for(NetMeetingMember member : netList){
                Iterator<NetMeetingMember> iterator = getMembers().iterator();
                while(iterator.hasNext()){
                    NetMeetingMember meetingMember = iterator.next();
                    if(meetingMember != null && meetingMember.equals(member) && (showAll || meetingMember .active()) ){
                        ConfToasty.error((!TextUtil.isEmpty( member.getNickName()) ? member.getNickName():member.getAccount()) + "已经邀请");
                        result = true;
                        break out;
                    }
                }
            }
        }
        return  result;
    }
    //转换类型
    @NonNull
    private static List<ECConferenceMemberInfo> toMemberInfos(List<NetMeetingMember> netList) {
        // Null entries are skipped; each member becomes an account from toAccountInfo with empty
        // app data.
        ECConferenceMemberInfo conferenceMember;
        List<ECConferenceMemberInfo> conferenceMemberInfos = new ArrayList<>();
        for (NetMeetingMember member : netList) {
            if(member == null){
                continue;
            }
            conferenceMember = new ECConferenceMemberInfo();
            conferenceMember.setMember(toAccountInfo(member));
            conferenceMember.setAppData("");
            conferenceMemberInfos.add(conferenceMember);
        }
        return conferenceMemberInfos;
    }

    //搜索会议室
    public static void searchConfRoom(Integer maxResult, Integer startResult, String keywords, String type, final OnSearchRoomListener onSearchRoomListener){

        // Searches type-2 rooms and hands back only the recommended room id. A null body or
        // status, any status other than "000000", or a network failure all give false and null.
        int confType = 2;
        ConfRequestUtils.searchConfRoom(confType, startResult, maxResult, keywords, type, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchRoomListener.onRoomSearchResult(false, null);
                    return;
                }

                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());


                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListener.onRoomSearchResult(false, null);
                    return;
                }

                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListener.onRoomSearchResult(true, searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListener.onRoomSearchResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListener.onRoomSearchResult(false, null);
            }
        });
    }
    //搜索普通会议实体推荐列表
    public static void searchConfRoomList(Integer maxResult, Integer startResult, String keywords, String type, OnSearchRoomListListener onSearchRoomListListener) {
        // Fixed type-2 wrapper over searchConfRoomListByType.
        int confType = 2;
        searchConfRoomListByType(confType, maxResult, startResult, keywords, type, onSearchRoomListListener);
    }


    //搜索普通会议实体推荐列表
    public static void searchConfRoomListByType(int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchRoomListListener onSearchRoomListListener){

        // The listener gets true, the room list and the recommended id only for status "000000";
        // every failure gives false, null and "".
        ConfRequestUtils.searchConfRoom(confType, startResult, maxResult, keywords, type, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }

                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());

                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }

                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListListener.onRoomListResult(true, searchRoomResponse.getConfRoomList(), searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                }

            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListListener.onRoomListResult(false, null, "");
            }
        });
    }
    //查询会议实体会议室列表
    public static void searchEntityRoomList(int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchEntityRoomListListener onSearchEntityRoomListListener) {
        // Same entity search without an id filter.
        searchEntityRoomListByIds(null, confType, maxResult, startResult, keywords, type, onSearchEntityRoomListListener);
    }

    //根据会议室ID查询会议室信息
    public static void searchEntityRoomListByIds(List<String> confRoomIdList, int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchEntityRoomListListener onSearchEntityRoomListListener){

        // A null id list searches by the other filters. On "000000" the answer arrives as entity
        // room beans; every failure gives false, null and "".
        ConfRequestUtils.searchEntityConfRoom(confRoomIdList, confType, maxResult, startResult, keywords, type, new Callback<SearchEntityRoomResponse>() {
            @Override
            public void onResponse(Call<SearchEntityRoomResponse> call, Response<SearchEntityRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                    return;
                }
                SearchEntityRoomResponse entityRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(entityRoomResponse.getStatusCode());
                if(entityRoomResponse.getStatusCode() == null){
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                    return;
                }
                if ("000000".equals(entityRoomResponse.getStatusCode())) {
                    onSearchEntityRoomListListener.onEntityRoomListResult(true, entityRoomResponse.getConEntityfRoomBeans(), entityRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                }
            }

            @Override
            public void onFailure(Call<SearchEntityRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
            }
        });
    }

    /**
     * Looks up rooms by id list and type, with the same result mapping as
     * searchConfRoomListByType.
     */
    public static void searchConfRoomByIds(List<String> confRoomIdList, int confType, final OnSearchRoomListListener onSearchRoomListListener) {

        ConfRequestUtils.searchConfRoom(confRoomIdList, confType, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }
                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());
                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }
                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListListener.onRoomListResult(true, searchRoomResponse.getConfRoomList(), searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListListener.onRoomListResult(false, null, "");
            }
        });
    }

    /**
     * Converts reservation members for the invite request. Null entries, empty accounts and the
     * current login are skipped, and each entry carries its name and the fixed app data "预约邀请通知".
     */
    @NonNull
    private static List<ECConferenceMemberInfo> toInviteMemberInfos(List<YHCConfMember> confMembers) {
        ECConferenceMemberInfo conferenceMember;
        List<ECConferenceMemberInfo> conferenceMemberInfos = new ArrayList<>();
        for (YHCConfMember member : confMembers) {
            if(member == null || TextUtil.isEmpty(member.getAccount()) || member.getAccount().equals(AppMgr.getLoginedAccount())){
                continue;
            }
            conferenceMember = new ECConferenceMemberInfo();
            conferenceMember.setMember(toAccountInfo(member));
            conferenceMember.setAppData("预约邀请通知");
            conferenceMember.setUserName(member.getName());
            conferenceMemberInfos.add(conferenceMember);
        }
        return conferenceMemberInfos;
    }
    //构建SDK接口参数
    public static ECAccountInfo toAccountInfo(NetMeetingMember confMember) {
        // For mobile members the account id is the land number when present, otherwise the
        // account, and the type is phone number. App members keep their account and the app-number
        // type. Role -1 is sent in every case.
        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(confMember.isMobile() ? !TextUtil.isEmpty(confMember.getLandNum()) ?  confMember.getLandNum() : confMember.getAccount() :confMember.getAccount());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        if (confMember.isMobile()) {
            accountInfo.setPhoneNumber(confMember.getLandNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(confMember.getNickName());//会议中显示的名字
        accountInfo.setEcAccountType(type);
        accountInfo.setDeviceType(confMember.getDeviceType());
        accountInfo.setRoleId(-1);
        return accountInfo;
    }

    /**
     * Outcall members keep their account id but are typed as phone numbers, with their phone
     * number added. A role id above 0 is passed on; anything else becomes -1.
     */
    public static ECAccountInfo toAccountInfo(YHCConfMember confMember) {

        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(confMember.getAccount());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        if (confMember.isOutCall()) {
            accountInfo.setPhoneNumber(confMember.getPhoneNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(confMember.getName());//会议中显示的名字
        if(confMember.getRoleId() > 0){
            accountInfo.setRoleId(confMember.getRoleId());
        }else{
            accountInfo.setRoleId(-1);
        }
        accountInfo.setEcAccountType(type);
        return accountInfo;
    }
    public String confName;
    public String confTopic;

    /**
     * Builds the member payload for updates, media control and kicks. A null member gives null,
     * and a member without an account gives an info with only app data. The nickname is set on
     * both the account and the member info only when non-empty, so kickMembers, which passes "",
     * sends no name.
     */
    private static ECConferenceMemberInfo buildMemberInfo(NetMeetingMember netMeetingMember, String nickname) {
        ECConferenceMemberInfo member = null;
        if (netMeetingMember != null) {
            member = new ECConferenceMemberInfo();
            member.setAppData(BackwardSupportUtil.isNullOrNil(netMeetingMember.getAppData()) ? "" : netMeetingMember.getAppData());
            if (!BackwardSupportUtil.isNullOrNil(netMeetingMember.getAccount())) {
                ECAccountInfo mem = new ECAccountInfo();
                mem.setAccountId(netMeetingMember.getAccount());
                mem.setEcAccountType(netMeetingMember.isMobile() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                if (!BackwardSupportUtil.isNullOrNil(nickname)) {
                    mem.setUserName(nickname);
                    member.setUserName(nickname);
                }
                mem.setDeviceType(netMeetingMember.getDeviceType());
                member.setMember(mem);
            }
        }
        return member;
    }

    /**
     * YHCConfMember form used by kickYhcMember: account, a type chosen by the outcall flag, and
     * the role, with values of 0 or below sent as -1. A member without an account gives an empty
     * info.
     */
    private static ECConferenceMemberInfo buildMemberInfo(YHCConfMember netMeetingMember) {
        ECConferenceMemberInfo member = null;
        if (netMeetingMember != null) {
            member = new ECConferenceMemberInfo();
            if (!BackwardSupportUtil.isNullOrNil(netMeetingMember.getAccount())) {
                ECAccountInfo mem = new ECAccountInfo();
                mem.setAccountId(netMeetingMember.getAccount());
                mem.setEcAccountType(netMeetingMember.isOutCall() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                if (netMeetingMember.getRoleId() > 0) {
                    mem.setRoleId(netMeetingMember.getRoleId());
                } else {
                    mem.setRoleId(-1);
                }
                member.setMember(mem);
            }
        }
        return member;
    }

    /**
     * Seven-argument overload: a ConfRunningActivity intent with a fixed duration extra of 30.
     */
    private static Intent createRunningIntent(boolean up, String confName, int callType, int callbackType, Boolean isVoip, String joinName, boolean isUp) {
        return buildRunningIntent(up, confName, callType, callbackType, isVoip, joinName, isUp, 30);
    }

    /**
     * Packs the running-screen extras. up is both the create flag and the switch that leaves out
     * FLAG_ACTIVITY_NEW_TASK, since startConference starts create intents from the caller's
     * context while the others start from the application context.
     */
    private static Intent buildRunningIntent(boolean up, String confName, int callType, int callbackType, Boolean isVoip, String joinName, boolean isUp, int duration) {
        Intent intent = new Intent();
        intent.setClass(RongXinApplicationContext.getContext(), ConfRunningActivity.class);
        intent.putExtra("confrunningactivity_conf_name", confName);
        intent.putExtra("confrunningactivity_other_join_state", callType);
        intent.putExtra("confrunningactivity_self_join_state", callbackType);
        intent.putExtra("confrunningactivity_is_voip", isVoip);
        intent.putExtra("confrunningactivity_join_name", joinName);
        intent.putExtra("confrunning_is_up_invite", isUp);
        intent.putExtra("confrunning_is_conf_create", up);
        intent.putExtra("confrunningactivity_conf_duration", duration);
        if (!up) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Shows the floating small window for the running conference; no conference state is cleared
     * here.
     */
    public static void release() {
        if (instance != null) {
            instance.showSmallWindow();
        }
    }

    /**
     * Fetches up to 2000 members from page 0 of confId, or of the current conference when confId
     * is empty. Without a manager, a supplied listener gets YHC_CONFERENCE_MANAGER_NULL. The
     * default listener first tells the view onConferenceExit, then sends VAR_CONFERENCE_INIT for
     * ids starting "0" while a join is pending. On a non-empty success it refreshes the view's
     * member list and, if still pending, sends VAR_CONFERENCE_INIT again.
     */
    public static void queryMembers(String confId, ECConferenceManager.OnGetMembersListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            MTAReportUtils.getInstance().reportManagerNotReady();
            if (listener != null) {
                ECError error = new ECError();
                error.errorCode = ConfErrorCode.YHC_CONFERENCE_MANAGER_NULL;
                listener.onGetMember(error, null);
            }
            return;
        }
        String conferenceId = BackwardSupportUtil.isNullOrNil(confId) ? instance.conferenceId : confId;
        ECConferenceFilterInfo ecConferenceFilterInfo = new ECConferenceFilterInfo();
        ecConferenceFilterInfo.setNumber(0);
        ecConferenceFilterInfo.setSize(2000);
        if (listener == null) {
            listener = new ECConferenceManager.OnGetMembersListener() {

                @Override
                public void onGetMember(ECError ecError, List<ECConferenceMemberInfo> list) {
                    MTAReportUtils.getInstance().reportResult(ecError);
                    if (instance != null && instance.conferenceView != null) {
                        instance.conferenceView.onConferenceExit();
                    }

                    if (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0")) {
                        if (isJoinPending()) {
                            if (instance != null && instance.conferenceView != null) {
                                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, instance.conferenceId);
                            }

                        }
                    }
                    if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS && list != null && !list.isEmpty()) {
                        if (instance == null || instance.members == null) {
                            return;
                        }
                        if (instance.conferenceView != null) {
                            instance.conferenceView.updateMemberList(true, list, true);
                        }
                        if (isJoinPending()) {
                            if (instance != null && instance.conferenceView != null) {
                                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, instance.conferenceId);
                            }

                        }

                    }
                }
            };
        }

        ecConferenceManager.getMemberListOfConference(conferenceId, ecConferenceFilterInfo, listener);

    }

    /**
     * Loads one conference, by confId or the current conference. Without a manager nothing is sent
     * and the listener is never called, so in goToConfMeetingPage pendingConfId stays set. The
     * default listener refreshes allowCallOut, defaultMaxMember and memberJoinState on success.
     */
    public static void queryConference(String confId, ECConferenceManager.OnGetConferenceListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            MTAReportUtils.getInstance().reportManagerNotReady();
            return;
        }
        String conferenceId = BackwardSupportUtil.isNullOrNil(confId) ? instance.conferenceId : confId;
        if (listener == null) {
            listener = new ECConferenceManager.OnGetConferenceListener() {
                @Override
                public void onGetConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                    MTAReportUtils.getInstance().reportResult(ecError);
                    if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        instance.allowCallOut = ecConferenceInfo.getAllowCallOut() == 1;
                        instance.defaultMaxMember = ecConferenceInfo.getMaxMember();
                        instance.memberJoinState = ecConferenceInfo.getMemberJoinState();
                        LogUtil.e(".ConferenceService", "queryConference result is " + ecError.errorCode);
                    }
                }
            };
        }
        ecConferenceManager.getConference(conferenceId, listener);
    }

    /**
     * Returns the text between the first space and the last colon. Example: in "Invite Weekly:x"
     * the space is at 6 and the colon at 13, giving "Weekly". Text with no colon, or whose last
     * colon comes before the first space, makes substring throw.
     */
    public static String extractConferenceName(String content) {
        if (TextUtil.isEmpty(content)) {
            return "";
        }

        int begin = content.indexOf(" ");
        int end = content.lastIndexOf(":");
        return content.substring(begin + 1, end);
    }

    /**
     * A conference with reserveEnable 0 starts at its creation time, any other at its reserved
     * start. Both are parsed as yyyy-MM-dd HH:mm:ss into epoch milliseconds, and the result
     * becomes confBeginTime at join.
     */
    public static long getConferenceTime(ECConferenceInfo ecConferenceInfo) {
        String createTime;
        if (ecConferenceInfo.getReserveEnable() == 0) {
            createTime = ecConferenceInfo.getCreateTime();
        }else {
            createTime = ecConferenceInfo.getReserveStartTime();
        }
        Date date = TimePickerUtil.parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
        return date.getTime();
    }

    /**
     * 批量更新成员信息
     */
    public static void updateMeetingMembers(List<ECConferenceMemberInfo> memberInfos, boolean active) {
        // Turns server member infos into NetMeetingMember updates. Each entry reuses the known
        // member with the same account and device, or a new one, and takes the type, land number,
        // role, device, ssrc, master info and device user id. updateMemberState then applies the
        // state and invite result. The batch ends in mergeMembers, so existing objects keep their
        // identity.
        List<NetMeetingMember> members = new ArrayList<>();
        for (ECConferenceMemberInfo conferenceMemberInfo : memberInfos) {
            if (conferenceMemberInfo == null) {
                continue;
            }
            ECAccountInfo memberInfo = conferenceMemberInfo.getMember();
            // Entries without an account, or with version 13, are skipped.
            if (memberInfo == null || conferenceMemberInfo.version == 13) {
                continue;
            }
            LogUtil.d(".ConferenceService", "onUpdataMeetingMembers  = " + memberInfo.getAccountId());
            NetMeetingMember member = findMemberByAccount(memberInfo.getAccountId(), memberInfo.getDeviceType());
            if (member == null) {
                member = new NetMeetingMember();
                member.setAccount(memberInfo.getAccountId());
            }

            // App-number accounts are marked to notify; any other account type is flagged as
            // mobile.
            if (memberInfo.getEcAccountType() == ECConferenceEnums.ECAccountType.ECAccountType_AppNumber) {
                member.setNotify(true);
            }else {
                member.setMobile(true);
            }
            member.setLandNum(memberInfo.getPhoneNumber());
            if (memberInfo.getRoleId() > 0) {
                member.setRoleId(memberInfo.getRoleId());
            }
            member.setDeviceType(memberInfo.getDeviceType());
            String remark = "";
            if (memberInfo.getEcAccountType() != ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber && !AppMgr.getAccount().equals(member.getAccount())) {
              if(!AppMgr.getAccount().contains("vistor")) {
                  remark = YHCConferenceHelper.getDisplayName(RongXinApplicationContext.getContext(), "just_remark", member.getAccount(), !member.isMobile() ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM);
              }
            }
            // A contact remark takes the place of the nickname. It is looked up only for app
            // members other than the current user, and only when the current account does not
            // contain "vistor". Without a remark the server name is used, or getDisplayName when
            // that name is empty.
            if (!TextUtil.isEmpty(remark)) {
                member.setRemark(remark);
            } else {
                String nickname = TextUtil.isEmpty(conferenceMemberInfo.getUserName()) ?
                        YHCConferenceHelper.getDisplayName(RongXinApplicationContext.getContext(), member.getAccount(), member.getAccount(), !member.isMobile() ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM)
                        : conferenceMemberInfo.getUserName();
                member.setNickName(nickname);
            }
            member.setVideoSsrc(memberInfo.getVideoSsrc());
            member.setMasterInfo(conferenceMemberInfo.getMasterInfo());
            member.setDeviceUserId(conferenceMemberInfo.getDeviceUserId());
            // active is passed as appState, which decides whether video and screen-share bits are
            // applied.
            instance.updateMemberState(conferenceMemberInfo.getState(), member, conferenceMemberInfo.getMember().getInviteResult(),null, active);
            // An active creator or host becomes creatorInfo.
            if (member.active() && (member.getRoleId() == YHCRoleId.CREATOR || member.getRoleId() == YHCRoleId.HOST)) {
                instance.creatorInfo = conferenceMemberInfo.getMember();
            }
            members.add(member);
        }

        mergeMembers(members);
    }


    /**
     * Merges by equals. A known member keeps its object and takes speaker, type, video ssrc,
     * master info and a positive role from the new one. Its nickname is filled only when missing,
     * and its remark is refreshed only when its account differs from its land number. Unknown
     * members are appended, and lastIndexOf makes the last equal entry the one updated.
     */
    public static void mergeMembers(List<NetMeetingMember> members) {
        if (members == null || members.size() < 1) {
            return;
        }

        for (NetMeetingMember member : members) {
            if (instance.members.contains(member)) {
                NetMeetingMember old = instance.members.get(instance.members.lastIndexOf(member));
                old.markSpeaker(member.canSpeaker());
                old.type = member.type;
                old.setVideoSsrc(member.getVideoSsrc());
                old.setMasterInfo(member.getMasterInfo());
                if (member.getRoleId() > 0) {
                    old.setRoleId(member.getRoleId());
                }

                if (old.getNickName() == null) {
                    old.setNickName(member.getNickName());
                }

                if (!TextUtil.isEmpty(old.getAccount()) && !old.getAccount().equals(old.getLandNum())) {
                    old.setRemark(member.getRemark());
                }
                instance.members.set(instance.members.lastIndexOf(member), old);
            } else {
                instance.members.add(member);
            }
        }
    }

    /**
     * 移除服务端成员列表中已不存在的本地成员，以服务端为准
     *
     * @param memberInfos 服务端返回的成员列表
     */
    public void removeAbsentMembers(List<ECConferenceMemberInfo> memberInfos) {
        // Prunes only when the server list is non-empty and shorter than the local one, and stops
        // once the local count has dropped to the server count. Example: 3 server members against
        // 5 local entries removes at most 2. Screen-share entries are never removed. The removed
        // members are reported to the view and the listener as one VAR_EXIT batch, each with its
        // account, land number and device type.
        if (memberInfos == null) {
            return;
        }
            if (instance.members.size() <= 0) {
                return;
            }

            int compareCount = memberInfos.size();

            if (!(compareCount > 0 && compareCount < instance.members.size())) {
                return;
            }

            List<ECAccountInfo> removeList = new ArrayList<>();
            Iterator<NetMeetingMember> memberIterator = instance.members.iterator();
            while (memberIterator.hasNext()) {
                NetMeetingMember removeMember = memberIterator.next();
                if (removeMember == null) {
                    continue;
                }

                if ("&*PC桌面共享*&".equals(removeMember.getNickName())) {
                    continue;
                }

                if (compareCount >= instance.members.size()) {
                    break;
                }

                for (int index = 0; index < memberInfos.size(); index++) {
                    if (memberInfos.get(index) == null) {
                        continue;
                    }

                    ECAccountInfo memberInfo = memberInfos.get(index).getMember();
                    if (memberInfo == null) {
                        continue;
                    }

                    if (removeMember.equals(memberInfo)) {
                        break;
                    }

                    // Reaching the last server entry without a match marks the local member as
                    // absent.
                    if (index == memberInfos.size() - 1) {
                        ECAccountInfo account = new ECAccountInfo();
                        String accountId = removeMember.isMobile() ? (TextUtil.isEmpty(removeMember.getLandNum()) ? removeMember.getAccount() : removeMember.getLandNum()) : removeMember.getAccount();
                        account.setAccountId(accountId);
                        account.setPhoneNumber(removeMember.getLandNum());
                        account.setDeviceType(removeMember.getDeviceType());
                        removeList.add(account);
                        memberIterator.remove();
                        break;
                    }

                }
            }

            if (removeList.size() > 0) {

                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_EXIT, removeList.toArray(new ECAccountInfo[removeList.size()]));
                if (membersChangeListener != null) {
                    membersChangeListener.onMembersChanged(ConferenceEvent.VAR_EXIT, removeList);
                }
            }


    }

    /**
     * 分页查询与用户相关的会议列表。
     */
    public static void queryConferenceListByAccount(String userId, int overDue, int valid, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        // All-conditions form of the list query with an empty name and date range.
        queryConferenceListByAccount(userId, overDue, valid, "", "", "", onGetConferenceListWithCondition);
    }

    /**
     * 按条件分页查询与用户相关的会议列表。
     */
    public static void queryConferenceListByAccount(String userId, int overDue, int valid, String confName, String startDate, String endDate, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        // A missing manager or user id answers 404 at once. A non-empty confName is sent as the
        // filter's room id, and the member, id type, conference type and search type conditions
        // are then not set. Dates narrow the creation time. overDue and valid fill the filter's
        // number and size, and -1 leaves each unset.
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        if (ecConferenceManager == null || BackwardSupportUtil.isNullOrNil(userId)) {
            ECError error = new ECError();
            error.errorCode = 404;
            LogUtil.e(".ConferenceService", "getConferenceListByAccount manager or userid is null");
            onGetConferenceListWithCondition.OnGetConferenceListWithCondition(error, null);
            return;
        }

        ECConferenceCondition ecConferenceCondition = new ECConferenceCondition();
        ECConferenceFilterInfo ecConferenceFilterInfo = new ECConferenceFilterInfo();
        if (!TextUtils.isEmpty(confName)) {
            ecConferenceFilterInfo.setConfRoomId(confName);
        } else {
            ecConferenceCondition.setMemberId(userId);
            ecConferenceCondition.setIdType(2);
            ecConferenceCondition.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
            ecConferenceCondition.setSearchType(ECConferenceEnums.ECSearchType.ABOUT);
        }
        if (!TextUtil.isEmpty(startDate)) {
            ecConferenceCondition.setCreateTimeBegin(startDate);
        }
        if (!TextUtil.isEmpty(endDate)) {
            ecConferenceCondition.setCreateTimeEnd(endDate);
        }

        if (overDue != -1) {
            ecConferenceFilterInfo.setNumber(overDue);
        }
        if (valid != -1) {
            ecConferenceFilterInfo.setSize(valid);
        }

        ecConferenceManager.getConferenceListWithCondition(ecConferenceCondition, ecConferenceFilterInfo, onGetConferenceListWithCondition);
    }

    /**
     * 分页查询用户的历史会议列表。
     */
    public static void queryHistoryConferenceList(int overDue, int valid, String userId, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        // History query without a room id or dates.
        queryHistoryConferenceList(overDue, valid, userId, "", "", "", onGetConferenceListWithCondition);
    }

    /**
     * 按条件分页查询用户的历史会议列表。
     */
    public static void queryHistoryConferenceList(int overDue, int valid, String userId, String confId, String stardate, String enddate, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        // Without a room id the history search type is 3; with one it is -1. The paging values map
        // as in queryConferenceListByAccount, and a missing manager answers 404.
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        if(ecConferenceManager == null) {
            ECError error = new ECError();
            error.errorCode = 404;
            onGetConferenceListWithCondition.OnGetConferenceListWithCondition(error, null);
            return;
        }

        ECConferenceFilterInfo ecConferenceFilterInfo = new ECConferenceFilterInfo();
        if (!TextUtils.isEmpty(confId)) {
            ecConferenceFilterInfo.setConfRoomId(confId);
        }

        if (overDue != -1) {
            ecConferenceFilterInfo.setNumber(overDue);
        }
        if (valid != -1) {
            ecConferenceFilterInfo.setSize(valid);
        }
        ecConferenceManager.getHistoryConferenceListWithCondition(
                stardate,
                enddate,
                ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary.ordinal(),
                TextUtils.isEmpty(confId) ? 3 : -1,
                ecConferenceFilterInfo,
                userId,
                onGetConferenceListWithCondition
        );
    }
	/**
	 * Set to true when this client sends a quit or dissolve request, and cleared by
	 * resetConferenceState.
	 */
	public boolean isHost;

	/**
	 * Turns each conference notification into local state changes and at most one event code,
	 * msgtype, which goes to the view and the members listener at the end; -1 sends nothing.
	 * Notifications are ignored while a join request is outstanding. Except for cancel-invite
	 * ones, they are also ignored when no view is attached or their conference id does not match
	 * the current one.
	 */
	public void handleNotification(ECConferenceNotification notification) {
		if(this.conferenceState == 1) {
			return;
		}

		// The conference list refresh goes out before filtering, so it happens even for
		// notifications about other conferences.
		if (notification instanceof ECConferenceCancelInviteNotification ||
				notification instanceof ECConferenceKickOutNotification ||
				notification instanceof ECConferenceJoinNotification) {
			RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
		}

		// An empty notification id is accepted; a non-empty one must pass isMatchingMeetingNo.
		if (!(notification instanceof ECConferenceCancelInviteNotification)
				&& (instance.conferenceView == null || notification == null
				|| (!BackwardSupportUtil.isNullOrNil(notification.conferenceId) && !isMatchingMeetingNo(notification.conferenceId)))) {
			return;
		}
		LogUtil.e(".ConferenceService", "onReceivedConferenceNotification "+ notification.conferenceId + notification.toString());
		String subject = null;
		int msgtype = -1;
		List<ECAccountInfo> allmembers = new ArrayList<ECAccountInfo>();
		// Joiners are pushed into the view's member list before the event, and every joiner is
		// listed in the event.
		if (notification instanceof ECConferenceJoinNotification) {
			msgtype = ConferenceEvent.VAR_JOIN;
			List<ECConferenceMemberInfo> memberInfos = ((ECConferenceJoinNotification) notification).getMembersList();
			if(memberInfos != null && memberInfos.size() > 0) {
				instance.conferenceView.updateMemberList(true, memberInfos, false);
			}
			if (memberInfos != null) {
				for (ECConferenceMemberInfo memberInfo : memberInfos) {
					allmembers.add(memberInfo.getMember());
				}
			}
		} else if (notification instanceof ECConferenceQuitNotification) {
			// 成员离开会议的通知消息
			ECConferenceQuitNotification quitNotification = ((ECConferenceQuitNotification) notification);
			// removeMember drops the entry from members; the event still carries the account.
			ECAccountInfo member = quitNotification.member;
			removeMember(member, quitNotification.action);
			msgtype = ConferenceEvent.VAR_EXIT;
			allmembers.add(member);
		} else if (notification instanceof ECConferenceDeleteNotification) {
			// 会议删除通知
			if ((notification.conferenceId == null || !notification.conferenceId.equals(instance.conferenceId))) {
				msgtype = -1;
			} else {
				// Current conference deleted: the broadcasts go out and conferenceId is cleared
				// before the VAR_DELETE event, so handlers see no current id. The toast for the
				// exceed-limit delete action needs YHCConfConstData.enabled.
				RongXinApplicationContext.sendBroadcast(new Intent("com.yuntongxun.action.intent.current_conf_del"));
				RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
				instance.conferenceId = "";
				msgtype = ConferenceEvent.VAR_DELETE;
				if(YHCConfConstData.enabled
						&& ((ECConferenceDeleteNotification) notification)
								.getAction().equals(ECConferenceEnums.ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT)) {
					ConfToasty.error("会议超过最大时长，已解散");
				}
			}
		} else if (notification instanceof ECConferenceKickOutNotification) {
			// handleKickedMembers runs first and may quit the conference when the current user is
			// among the kicked.
			List<ECConferenceMemberInfo> kickedMembers = ((ECConferenceKickOutNotification) notification).kickedMembers;
			handleKickedMembers(kickedMembers);
			msgtype = ConferenceEvent.VAR_REMOVE_MEMBER;

			RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");

			for (ECConferenceMemberInfo memberInfo : kickedMembers) {
				allmembers.add(memberInfo.getMember());
			}
		} else if(notification instanceof ECConferenceMemberInfoNotification) {
			// Each listed member is handled in turn and appended to the event. msgtype is
			// overwritten per member, so the last member's action decides the event.
			ECConferenceMemberInfoNotification memberInfoNotification = (ECConferenceMemberInfoNotification) notification;
			List<ECConferenceMemberInfo> memberInfos = memberInfoNotification.getMembers();
			if(memberInfos != null && memberInfos.size() > 0) {
				Iterator<ECConferenceMemberInfo> iterator = memberInfos.iterator();
				while(iterator.hasNext()) {
					ECConferenceMemberInfo memberInfo =  iterator.next();
					ECAccountInfo member = memberInfo.getMember();
					if(member != null) {
						NetMeetingMember selfMember = getSelfMember();

						if(memberInfo.getMasterInfo() != null) {
						    // A master change aimed at this device's user id, with a master other
						    // than the current user, ends the loop at once with
						    // VAR_CONTROL_DEVICE_MASTER_CHANGE, before that member is appended.
						    if (!TextUtil.isEmpty(selfMember.getDeviceUserId()) && selfMember.getDeviceUserId().equals(member.getAccountId()) && !selfMember.equals(memberInfo.getMasterInfo())) {
                                msgtype = ConferenceEvent.VAR_CONTROL_DEVICE_MASTER_CHANGE;
                                break;
                            }
							NetMeetingMember internalMember = findMemberByInfo(member);
							if(internalMember != null) {
								internalMember.setMasterInfo(memberInfo.getMasterInfo());
							}
						}
					}

					// SetRole updates the role and state and may log a new host. UserInfo renames,
					// and OpenScreen and CloseScreen set confType to 1 and 0. MoreChange updates
					// the video ssrc and then treats a creator or host like SetRole. The
					// voice-publish actions go to updateSpeakerRole, and any other action updates
					// the ssrc and state.
					if(memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_SetRole) {
						instance.updateHostState(member, memberInfo.getState());
						msgtype = ConferenceEvent.VAR_SET_ROLE;
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_UserInfo) {
						instance.updateMemberNickName(member, memberInfo.getUserName());
						msgtype = ConferenceEvent.VAR_UPDATE_USER_INFO;
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_OpenScreen) {
						instance.confType = 1;
						msgtype = ConferenceEvent.VAR_START_SHARE_PC;
						allmembers.add(member);
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_CloseScreen) {
						instance.confType = 0;
						msgtype = ConferenceEvent.VAR_STOP_SHARE_PC;
						allmembers.add(member);
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_MoreChange) {
						instance.updateVideoSsrc(member, memberInfo.getMember().getVideoSsrc(), memberInfo.getState(), memberInfoNotification.getAction());
						if (memberInfo.getMember().getRoleId() == YHCRoleId.CREATOR || memberInfo.getMember().getRoleId() == YHCRoleId.HOST) {
							instance.updateHostState(member, memberInfo.getState());
							msgtype = ConferenceEvent.VAR_SET_ROLE;
						} else {
							msgtype = ConferenceEvent.VAR_SPEAK_OPT;
						}
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf
							) {
						// The literal values 80, 83, 78 and 82 are the event codes sent for these
						// actions; the other voice actions send VAR_ABOUT_SPOKES_EVENT.
						updateSpeakerRole(member, memberInfoNotification.getAction(), memberInfo.getState());
						if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator) {
							msgtype = 80;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator) {
							msgtype = ConferenceEvent.VAR_MODERATOR_APPLY_VOICE;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf) {
							msgtype = 83;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
							msgtype = 78;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf) {
							msgtype = 82;
						}
						else {
							msgtype = ConferenceEvent.VAR_ABOUT_SPOKES_EVENT;
						}
					}
					else{
						instance.updateVideoSsrc(member,memberInfo.getMember().getVideoSsrc(),memberInfo.getState(),memberInfoNotification.getAction());
						msgtype = ConferenceEvent.VAR_SPEAK_OPT;
					}
					allmembers.add(member);
				}
			}
		} else if (notification instanceof ECConferenceMediaControlNotification) {
			// Only media control from others is handled: an all-members value of 2, a missing self
			// entry, a missing operator or the current user as operator all end here with no
			// event.
			ECConferenceMediaControlNotification mediaControlNotification = (ECConferenceMediaControlNotification) notification;
			if(mediaControlNotification.getAllMember() == 2) {
				return;
			}
			ECAccountInfo operator = mediaControlNotification.getOperator();
			NetMeetingMember selfMember = getSelfMember();
			if(selfMember == null) {
				return;
			}
			if(operator == null || selfMember.equals(operator)) {
				return;
			}
			// A request to open video asks the user. The dialog is built once and reused, and it
			// is not shown again while it is visible.
			if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_PublishVideo) {
				if (conferenceView == null || conferenceView.getContext() == null) {
					return;
				}
				if (alertDialog == null) {
					alertDialog = new AlertDialog(conferenceView.getContext()).builder();
				}
				alertDialog.setTitle(conferenceView.getContext().getString(R.string.conf_prompt));
				if (provincialMode == 1) {
					alertDialog.setMessage(conferenceView.getContext().getString(R.string.conf_is_open_muteCamera_provincialmode));
				} else {
					alertDialog.setMessage(conferenceView.getContext().getString(R.string.conf_is_open_muteCamera));
				}
				// 处理拒绝
				alertDialog.setNegativeButton("以后再说", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Declining sends a command with action value 12 to the operator, unless
						// roleState is 5. Further down, command notifications whose parsed action
						// is 12 become VAR_MEMBER_REFUSE_OPEN_VIDEO.
						if (instance.roleState != 5) {
							NetMeetingMember internalMember = findMemberByInfo(operator);
							if (internalMember != null) {
								List<NetMeetingMember> internalMembers = new ArrayList<>();
								internalMembers.add(internalMember);
								ConferenceService.sendConferenceCmd(false, internalMembers,
										YHCConferenceHelper.buildControlCommand(12, ConferenceService.instance.conferenceId,
										new NetMeetingMember[]{getSelfMember()}), null);
							}
						}
					}
				}).setPositiveButton(conferenceView.getContext().getString(R.string.app_ok), new View.OnClickListener() {
					// 处理同意
					@Override
					public void onClick(View v) {
						// With provincialMode 1 the view only refreshes; otherwise the microphone state
						// is set to open.
						if (provincialMode == 1) {
							instance.conferenceView.refreshView();
						} else {
							ConferenceService.setMicrophoneState(true, false);
						}
					}
				});
				if (alertDialog.isShowing()) {
					return;
				}
				alertDialog.show();
			}
			else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_StopPublish) {
				// A forced stop turns capture off through setMicrophoneState(false, false), which
				// runs stopCapture.
				setMicrophoneState(false, false);
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_CloseSpeak) {
				instance.conferenceView.showTip(conferenceView.getContext().getString(R.string.you_have_been_muted_by_the_host));
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_OpenSpeak) {
				instance.conferenceView.showTip(conferenceView.getContext().getString(R.string.You_have_been_silenced_by_the_host));
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator) {
				instance.conferenceView.showError(77, null);
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
				msgtype = ConferenceEvent.VAR_MODERATOR_ACCEPT_TO_SPOKES;
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator) {
				msgtype = ConferenceEvent.VAR_MODERATOR_Stop_Publish_SPOKES;
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator) {
				ConfToasty.error(conferenceView.getContext().getString(R.string.yhc_moderator_reject_raise_hands));
			}
		} else if (notification instanceof ECConferenceInviteResultNotification) {
			// An empty invite result is treated as "404", which applyMemberStatus maps to its
			// default unreachable state.
			ECConferenceInviteResultNotification inviteResultNotification = (ECConferenceInviteResultNotification) notification;
			String result = inviteResultNotification.getResult();
			if(TextUtil.isEmpty(result)) {
				result = "404";
			}
			ECAccountInfo accountInfo = inviteResultNotification.getInviter();
			logMemberState(accountInfo, result);
			allmembers.add(accountInfo);

			msgtype = ConferenceEvent.VAR_REJECT_INVITE;
		}else if(notification instanceof ECConferenceSpeakingMembersNotification) {

			// Speaking notices matter only while the view reports being in the conference. Only
			// the first speaker is passed on, or null for an empty list.
			if(instance != null && instance.conferenceView != null && instance.conferenceView.isInConference()) {
				ECConferenceSpeakingMembersNotification ecConferenceSpeakingMembersNotification = (ECConferenceSpeakingMembersNotification) notification;
				List<ECAccountInfo> members = ecConferenceSpeakingMembersNotification.getSpeakMembers();
				msgtype = ConferenceEvent.VAR_SPEAKING_MEMBER;
				allmembers.add(members != null && members.size() > 0 ? members.get(0) : null);
			} else {
				msgtype = -1;
			}

		}  else if (notification instanceof ECConferenceUpdateNotification) {
			// Update actions are read as plain numbers. Actions 2 and 3 only show tips, and only
			// when the current user's role is not LIMIT_VOICE. The second chain shows (33) or
			// stops (32) the whiteboard, applies state bits (53), changes the topic (54), sets
			// live on or off (69, 70) and flags a document change (75).
			ECConferenceUpdateNotification updateNotification = (ECConferenceUpdateNotification) notification;
			if(updateNotification.getAction() == 2){
				if (getSelfMember().getRoleId() != YHCRoleId.LIMIT_VOICE) {
					instance.conferenceView.showTip("主持人已开启全体静音");
				}
			}else if(updateNotification.getAction() == 3){
				if (selfMember.getRoleId() != YHCRoleId.LIMIT_VOICE) {
					instance.conferenceView.showTip("主持人已解除全体静音");
				}
			}

				// A separate if chain from the tips above, so it also runs for actions 2 and 3,
				// which match none of its cases.
				if (updateNotification.getAction() == 33) {
					String info = updateNotification.getWbInfo();
					if (TextUtil.isEmpty(info)) {
						return;
					}
					ConfWbInfo wbs = parseWhiteboardInfo(info);
					// With a whiteboard already open, the same room id changes nothing. A
					// different room while confCreated is true tells the view, shows the new room
					// after 300 ms and returns early; the delayed task sends its own event.
					if (CustomWbssManager.getInstance().getRoomId() != -1) {
						if (CustomWbssManager.getInstance().getRoomId() == wbs.getRoomId()) {
							return;
						}
						if (CustomWbssManager.getInstance().getRoomId() != -1 && instance.confCreated) {
							if (CustomWbssManager.getInstance().getRoomId() != wbs.getRoomId()) {
								instance.conferenceView.onConferenceJoined();

								// 延时后再展示新的白板
								ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
									@Override
									public void run() {
										showWhiteboardShare(wbs);
										instance.confCreated = true;
										int msgtype = ConferenceEvent.VAR_START_SHARE_WBSS;
										if(conferenceView != null) {
											conferenceView.onConferenceEvent(msgtype);
										}
										if(membersChangeListener != null) {
											membersChangeListener.onMembersChanged(msgtype, null);
										}
									}
								}, 300);
								return;
							}
						}
					}
					// A room that was entered without confCreated is left before the shared room
					// is shown.
					if(!instance.confCreated && CustomWbssManager.getInstance().getRoomId() != -1) {
						// 本身已经在房间/白板中
						FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
					}

					showWhiteboardShare(wbs);
					instance.confCreated = true;
					msgtype = ConferenceEvent.VAR_START_SHARE_WBSS;

				} else if (updateNotification.getAction() == 32) {
					// A stop counts only when the whiteboard manager is in room mode 1, the mode
					// showWhiteboardShare sets.
					if(CustomWbssManager.getInstance().getRoomMode() == 1) {
						CustomWbssManager.getInstance().setRoomMode(0);
						instance.confCreated = false;
						msgtype = ConferenceEvent.VAR_STOP_SHARE_WBSS;
					}
				} else if(updateNotification.getAction() == 53) {
					// State bits with eventNotify true, so lock changes toast here.
					parseConferenceState(updateNotification.getState(), true);
				} else if(updateNotification.getAction() == 54) {
					msgtype = ConferenceEvent.VAR_SUMMARY_CHANGER;
					subject = updateNotification.getConfTopic();
				} else if(updateNotification.getAction() == 69) {
					// Live start: liveState becomes 1 and, when it parses, the live start time is
					// stored.
					instance.liveState = 1;
					Date startTime = TimePickerUtil.parseDate(updateNotification.getLiveStartTime(),"yyyy-MM-dd HH:mm:ss");
					if(startTime != null) {
						instance.conferenceStartTime = startTime.getTime();
					}
					msgtype = ConferenceEvent.VAR_STATR_CONF_LIVE;
				} else if(updateNotification.getAction() == 70) {
					instance.liveState = 0;
					instance.conferenceStartTime = -1;
					msgtype = ConferenceEvent.VAR_STOP_CONF_LIVE;
				} else if(updateNotification.action == 75) {
					msgtype = ConferenceEvent.VAR_CONF_DOC_CHANGE;
				}
		} else if (notification instanceof ECConferenceCancelInviteNotification) {
			// 取消会议邀请通知
			ECConferenceCancelInviteNotification inviteNotification = (ECConferenceCancelInviteNotification) notification;
			LogUtil.e("ECConferenceCancelInviteNotification", "no is "+ inviteNotification.conferenceId);
			// The id is recorded only while goToConfMeetingPage is waiting on a query, which lets
			// that query discard its result.
			if (!TextUtil.isEmpty(pendingConfId)) {
				instance.cancelledConfId = inviteNotification.conferenceId;
			}
			// A cancel whose first answering member is this account on this device sends no event.
			if (inviteNotification.getAnswerMembers() != null) {
				ECAccountInfo member = inviteNotification.getAnswerMembers().get(0).getMember();
				NetMeetingMember self = getSelfMember();
				if (self != null && member != null && self.getAccount().equals(member.getAccountId()) && self.getDeviceType() == member.getDeviceType()) {
					return;
				}
			}

			msgtype = ConferenceEvent.VAR_CANCEL_INVITE;
		}
		else if (notification instanceof ECConferenceCmdNotification) {
			// The command payload is parsed by parseCmdData; only action 12 produces an event,
			// listing the accounts it carries.
			ECConferenceCmdNotification cmdNotification = (ECConferenceCmdNotification) notification;
			ConfCmdData data = YHCConferenceHelper.parseCmdData(cmdNotification.getCmdData());
			if(data.getAction() == 12) {
				msgtype = ConferenceEvent.VAR_MEMBER_REFUSE_OPEN_VIDEO;
				allmembers.addAll(data.getAccountInfoList());
			}
		}
		// msgtype -1 means no event; subject is non-null only for the topic update.
		if(msgtype != -1) {
			LogUtil.e("msgtype == " + msgtype);
			if(conferenceView != null) {
				conferenceView.onConferenceEvent(msgtype, subject, allmembers.toArray(new ECAccountInfo[allmembers.size()]));
			}
			if(membersChangeListener != null) {
				membersChangeListener.onMembersChanged(msgtype, allmembers);
			}
		}
	}
    private static int elapsedCounter = -1;



    /**
     * Finds the member by account and device, applies a positive role and the new state, then
     * logs. A moderator rejection is shown to the rejected user and a self rejection to
     * moderators. An accept is a tip for the current user and a log line for anyone else. Unknown
     * members are ignored.
     */
    private void updateSpeakerRole(ECAccountInfo member, ECConferenceEnums.ECControlMediaAction action, int status) {
        NetMeetingMember meetingMember = findMemberByInfo(member);
        if (meetingMember == null) {
            return;
        }
        if (member.getRoleId() > 0){
            meetingMember.setRoleId(member.getRoleId());
        }

        updateMemberState(status, meetingMember, "", null, false);

        if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator) {
            if (getSelfMember().equals(meetingMember)) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("主持人拒绝你成为发言人"));
            }

        } else if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf) {
            if (isCurrentUserModerator()) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("参会人" + meetingMember.getNickName() + "拒绝成为发言人"));
            }
        } else if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf
                || action == ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
            // Identity comparison with the cached selfMember, the same object getSelfMember
            // returns.
            if (selfMember == meetingMember) {
                instance.conferenceView.showTip("您已成为发言人");
            } else {
                instance.conferenceView.showConferenceLog(new ConferenceLog("参会人" + meetingMember.getNickName() + "成为发言人"));
            }
        }
    }


    /**
     * 设置锁定会议状态、
     */
    public static void lockConference(int state, ECConferenceManager.OnLockConferenceListener onLockConferenceListener) {

        // With no current conference it returns without calling the listener; a missing manager
        // gives the listener 400.
        if (TextUtil.isEmpty(instance.conferenceId)) {
            return;
        }

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            ECError ecError = new ECError();
            ecError.errorCode = 400;
            onLockConferenceListener.onLockConference(ecError);
            return;
        }
        conferenceManager.lockConference(instance.conferenceId, state, onLockConferenceListener);
    }

    /**
     * 显示白板共享到会议界面
     */
    public void showWhiteboardShare(ConfWbInfo infoJson) {

        // Needs a room id other than -1 and a user id. The room mode and info are stored first,
        // then a tip from the carried user name. When the sharer is found in members, a tip and a
        // log line follow; the log names the host when the sharer's account and device match
        // creatorInfo.
        if (infoJson == null || infoJson.getRoomId() == -1 || infoJson.getUserId() == null) {
            return;
        }
        CustomWbssManager.getInstance().setRoomMode(1);
        CustomWbssManager.getInstance().setRoomInfo(infoJson);

        NetMeetingMember member = findMemberByAccount(infoJson.getUserId(), infoJson.getDeviceType());
        if (!TextUtil.isEmpty(infoJson.getUserName()))
            instance.conferenceView.showTip(infoJson.getUserName() + "发起白板共享");
        if (member != null && instance.conferenceView != null) {
            String nickName = member.getNickName();
            instance.conferenceView.showTip(TextUtil.isEmpty(nickName) ? "" : nickName + "发起白板共享");
            if (creatorInfo != null && infoJson.getUserId().equals(creatorInfo.getAccountId()) && infoJson.getDeviceType() == creatorInfo.getDeviceType()) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("主持人发起白板共享"));
            } else {
                instance.conferenceView.showConferenceLog(new ConferenceLog(TextUtil.isEmpty(nickName) ? "" : nickName + "发起白板共享"));
            }
        }
    }

    /**
     * Missing keys leave the ConfWbInfo defaults, and a JSON error stops parsing and returns what
     * was read so far. The device type arrives as a code and is mapped back by codeToDeviceType.
     */
    public ConfWbInfo parseWhiteboardInfo(String value) {
        ConfWbInfo message = new ConfWbInfo();

        try {
            JSONObject object = new JSONObject(value);
            if (object.has("roomID")) {
                Object mValue = object.getInt("roomID");
                message.setRoomId((Integer) mValue);
            }

            if (object.has("password")) {
                Object mValue = object.getString("password");
                message.setPassWord(((String) mValue));
            }

            if (object.has("userid")) {
                Object mValue = object.getString("userid");
                message.setUserId(((String) mValue));
            }

            if (object.has("roomtype")) {
                Object mValue = object.getInt("roomtype");
                message.setRoomType(((Integer) mValue));
            }

            if (object.has("boardtype")) {
                Object mValue = object.getInt("boardtype");
                message.setBoardType(((Integer) mValue));
            }

            if (object.has("userName")) {
                String userName = object.getString("userName");
                message.setUserName(userName);
            }

            if (object.has("deviceType")) {
                int deviceType = object.getInt("deviceType");
                message.setDeviceType(YHCConferenceHelper.codeToDeviceType(deviceType));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return message;
    }

    /**
     * 构建发起白板的拼接参数
     */
    private static String buildWhiteboardParams(int roomID, String userId, ECDeviceType deviceType, String userName) {
        // Writes the keys parseWhiteboardInfo reads, with the room id and device code as strings
        // and fixed password, room type and board type values. The device code is left out when
        // deviceType is null.
        String password = "123456";
        String roomtype = "1";
        String boardtype = "1";

        //拼接参数
        JSONObject object = new JSONObject();
        try {
            object.put("roomID", roomID + "");
            object.put("password", password);
            object.put("userid", userId);
            object.put("roomtype", roomtype);
            object.put("boardtype", boardtype);
            object.put("userName", userName);
            if (deviceType != null) {
                object.put("deviceType", YHCConferenceHelper.deviceTypeToCode(deviceType) + "");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object.toString();
    }

    /**
     * 发起白板共享
     */
    public static void startWhiteboardSharing() {
        // Publishes the whiteboard room currently held by CustomWbssManager to the conference; the
        // result is only reported and logged. Does nothing without a manager or a conference id.
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null || TextUtil.isEmpty(instance.conferenceId)) {
            return;
        }

        ConfWbInfo wbInfo = CustomWbssManager.getInstance().getRoomInfo();
        conferenceManager.startWhiteboardSharing(instance.conferenceId, buildWhiteboardParams(wbInfo.getRoomId(), wbInfo.getUserId(), wbInfo.getDeviceType(), wbInfo.getUserName()), new ECConferenceManager.OnStartOrStopWhiteboardListener() {
            @Override
            public void onStartOrStop(ECError error) {
                MTAReportUtils.getInstance().reportError(error);
                LogUtil.e(".ConferenceService", "startShareWbss ecerror is " + error.errorCode);
            }
        });
    }

    /**
     * 停止白板分享
     */
    public static void stopWhiteboardSharing() {
        // Sends "stop" as the whiteboard info; joinConference treats any wbInfo containing "stop"
        // as no running whiteboard.
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null || TextUtil.isEmpty(instance.conferenceId)) {
            return;
        }
        conferenceManager.stopWhiteboardSharing(instance.conferenceId, "stop", new ECConferenceManager.OnStartOrStopWhiteboardListener() {
            @Override
            public void onStartOrStop(ECError error) {
                //共享返回结果
                MTAReportUtils.getInstance().reportError(error);
                LogUtil.e(".ConferenceService", "stopShareWbss ecerror is " + error.errorCode);
            }
        });
    }

    /**
     * 更新创建者状态
     */
    private void updateHostState(ECAccountInfo member, int status) {
        // Updates the first equal member's role and state. When that member is active and its role
        // is CREATOR or HOST, it becomes creatorInfo and a host log line is shown.
        if (members == null || member == null) {
            return;
        }
        for (NetMeetingMember mem : members) {
            if (mem != null && mem.equals(member)) {
                if (member.getRoleId() > 0){
                    mem.setRoleId(member.getRoleId());
                }
                instance.updateMemberState(status, mem, "", null, false);

                if (mem.active() && (member.getRoleId() == YHCRoleId.CREATOR || member.getRoleId() == YHCRoleId.HOST)) {
                    instance.creatorInfo = member;
                    instance.conferenceView.showConferenceLog(new ConferenceLog(mem.getNickName() + "已成为主持人"));
                }
                break;
            }
        }
    }

    /**
     * 更新成员昵称
     */
    private void updateMemberNickName(ECAccountInfo member, String nickName) {
        // A member with a contact remark keeps it in place of the new nickname.
        if (members == null || member == null) {
            return;
        }
        for (NetMeetingMember mem : members) {
            if (mem != null && mem.equals(member)) {
                if (TextUtil.isEmpty(mem.getRemark())) {
                    mem.setNickName(nickName);
                }
                break;
            }
        }
    }

    /**
     * This listener is told about every handleNotification event, member removals and media joins.
     */
    public void setMembersChangeListener(OnMembersChangeListener membersChangeListener) {
        this.membersChangeListener = membersChangeListener;
    }

    public void setMembersActionListener(OnConferenceMembersActionListener membersActionListener) {
        this.membersActionListener = membersActionListener;
    }


    /**
     * True when any bit of flag is set in state. Example: hasFlag(68, 4) is true because 68 & 4 is
     * 4, while hasFlag(64, 4) is false.
     */
    public static boolean hasFlag(int state, int flag) {
        return (state & flag) > 0;
    }

    /**
     * Toggles the loudspeaker from the SDK's current status, not from loudSpeakerState.
     */
    public static void switchLoudSpeaker() {
        refreshVoipManager();
        if (instance == null || instance.voipSetup == null) {
            LDLogger.error(".ConferenceService", "set hand free error : CallSetInterface null");
            return;
        }
        instance.voipSetup.enableLoudSpeaker(!instance.voipSetup.getLoudSpeakerStatus());
    }

    /**
     * Also tells the view through setShareState; the setup manager is fetched again before each
     * use.
     */
    public static void setLoudSpeaker(boolean isOpen) {
        refreshVoipManager();
        if (instance == null || instance.voipSetup == null) {
            LDLogger.error(".ConferenceService", "set hand free error : CallSetInterface null");
            return;
        }
        instance.voipSetup.enableLoudSpeaker(isOpen);
        if (instance.conferenceView != null) {
            instance.conferenceView.setShareState(isOpen);
        }
    }

    /**
     * Returns false when the setup manager is missing, leaving loudSpeakerState unchanged.
     */
    public static boolean isLoudSpeakerOn() {
        boolean isHandsfreeOn = false;
        refreshVoipManager();
        if (instance == null || instance.voipSetup == null) {
            LDLogger.error(".ConferenceService", "get hand free error : CallSetInterface null");
        } else {
            isHandsfreeOn = instance.voipSetup.getLoudSpeakerStatus();
            // loudSpeakerState mirrors the speaker: 1 when the loudspeaker is on, 0 when it is off.
            instance.loudSpeakerState = isHandsfreeOn ? 1 : 0;
        }
        return isHandsfreeOn;
    }

    /**
     * 设置麦克风
     */
    public static void setMicrophoneState(boolean enable, boolean isEvent) {
        // enable runs startCapture with only the second flag, so video is published and voice is
        // not; disable runs stopCapture. isEvent travels as the third argument.
        if (enable) {
            startCapture(false, true, isEvent);
        } else {
            stopCapture(isEvent);
        }
    }

    /**
     * 申请/取消发言
     */
    public static void setPublishState(boolean enable, OnActionResultCallBack actionResultCallBack) {

        // enable publishes voice with argument 0 and disable cancels it with 0. Without a manager
        // the callback gets 400 and a network toast is shown.
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            actionResultCallBack.onResult(400);
            ConfToasty.error("请检查网络");
            return;
        }
        if (enable) {
            ConferenceService.publishVoiceInConference(conferenceManager, 0, actionResultCallBack);
        } else {
            ConferenceService.cancelVoiceInConference(conferenceManager, 0, actionResultCallBack);
        }
    }

    /**
     * Reads the setup manager afresh on every loudspeaker call.
     */
    private static void refreshVoipManager() {
        if (instance != null) {
            instance.voipSetup = ECDevice.getECVoIPSetupManager();
        }
    }

    /**
     * Lenient id match: true when meetingNo starts with or contains conferenceId, or conferenceId
     * ends with meetingNo. Example: with conferenceId "12345", both "12345-x" and "345" match and
     * "999" does not. An empty value on either side never matches.
     */
    private boolean isMatchingMeetingNo(String meetingNo) {
        if (BackwardSupportUtil.isNullOrEmpty(this.conferenceId) || BackwardSupportUtil.isNullOrEmpty(meetingNo)) {
            return false;
        }

        return meetingNo.startsWith(this.conferenceId) || this.conferenceId.endsWith(meetingNo) || meetingNo.contains(this.conferenceId);
    }

    /**
     * Marks the first equal member as EXIT with rendering off, logs its exit unless the action is
     * MultiMediaRemove, and removes it. An unknown account changes nothing.
     */
    private void removeMember(ECAccountInfo ministerAccount, ECConferenceEnums.ECControlMediaAction intentAction) {

        if (ministerAccount == null) {
            return;
        }
        NetMeetingMember member = null;
        final Iterator<NetMeetingMember> memberIterator = members.iterator();
        while (memberIterator.hasNext()) {
            final NetMeetingMember temp = memberIterator.next();
            if (temp != null && temp.equals(ministerAccount)) {
                member = temp;
                member.type = NetMeetingMember.Type.EXIT;
                member.setRender(false);
                if (conferenceView != null && intentAction != ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MultiMediaRemove) {
                    conferenceView.showConferenceLog(new ConferenceLog(RongXinApplicationContext.getContext().getString(R.string.phone_msg_exit, member.getNickName())));
                }
                break;
            }
        }
        if (members != null) {
            members.remove(member);
        }
    }

    /**
     * Work through the steps in this order. The small window and the VoIP call are released before
     * the fields are cleared, the whiteboard room is left while its id is still known, and the
     * group listener is told before chatGroupId is nulled. Fields return to their start values,
     * for example loudSpeakerState 1, roleState 1, cameraRotation 90 and defaultMaxMember 5.
     */
    public void resetConferenceState() {
        if (instance == null) {
            return;
        }
        LogUtil.e(".ConferenceService", " meetingNo is " + instance.conferenceId + " makeDel");

        if (instance.smallWindow != null) {
            instance.smallWindow.dismiss();
            instance.smallWindow = null;
        }

        // The VoIP call listener is released before any field is cleared.
        releaseVoIPCall();
        if (instance.members != null) {
            instance.members.clear();
        }
        // The whiteboard room is left while CustomWbssManager still knows its id; resetState
        // follows.
        if (CustomWbssManager.getInstance().getRoomId() != -1) {
            FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
        }
        CustomWbssManager.getInstance().resetState();
        instance.confCreated = false;
        instance.conferenceId = null;
        instance.isHost = false;
        instance.confDisplayId = null;
        instance.resetCapture();
        instance.defaultMaxMember = 5;
        instance.confBeginTime = -1L;
        // Restarts the shared call counter used by getElapsedSeconds and getElapsedSecondsSince.
        elapsedCounter = -1;
        instance.isActive = false;
        instance.allowCallOut = false;
        instance.conferenceView = null;
        if (!TextUtil.isEmpty(instance.chatGroupId)) {
            if (YHCConferenceMgr.getInstance().confSyncGroupListener != null)
                YHCConferenceMgr.getInstance().confSyncGroupListener.onSyncGroup(instance.chatGroupId);
        }
        instance.chatGroupId = null;
        instance.creatorInfo = null;
        instance.inviteList = null;
        instance.micEnabled = false;
        instance.cameraIndex = 0;
        instance.loudSpeakerState = 1;
        instance.confType = 0;
        instance.conferenceLogs = null;
        instance.layoutMode = 1;
        instance.selfMember = null;
        instance.conferenceStartTime = -1L;
        // Static fields are cleared here too; maxMemberOverride, mediaReady and confRoomId are not
        // among them.
        confId = null;
        deviceType = null;
        instance.confMembers = null;
        instance.isLandscape = false;
        instance.elapsedSecondsAtJoin = null;
        instance.confTitle = null;
        instance.confHostName = null;
        instance.conferenceLockState = 0;
        instance.operateLockState = 0;
        instance.shareLockState = 0;
        instance.liveState = 0;
        instance.wbssSharingState = 0;
        instance.fileList = null;
        instance.fileConfId = null;
        instance.cameraRotation = 90;
        instance.provincialMode = 0;
        instance.currentCameraIndex = 0;
        instance.conferenceState = 0;
        instance.pollInterval = 0;
        instance.inviteAccounts = null;
        instance.roleState = 1;
        instance.isLocked = false;
        instance.maxPublishVoiceMember = 0;
        alertDialog = null;
    }

    /**
     * 解析状态
     */
    public static void parseConferenceState(int state, boolean eventNotify) {
        // Negative states are ignored. Each lock bit is compared with its 0/1 mirror and acts only
        // on a change, so repeating a state is silent. Toasts appear only when eventNotify is
        // true, and they say whether the host or this user made the change.
        if (state < 0) {
            return;
        }

        if (ConferenceService.hasFlag(state, ConferenceState.LOCK_STATE)) {
            // 锁定会议
            if (instance.conferenceLockState == 0) {
                instance.conferenceLockState = 1;
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人开启会议锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("开启会议锁");
                }
            }
        } else { // 解锁会议
            if (instance.conferenceLockState == 1) {
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人已解除会议锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("已解除会议锁");
                }
                instance.conferenceLockState = 0;
            }
        }
        if (ConferenceService.hasFlag(state, ConferenceState.WHITE_SHARE_LOCK)) {
            // 锁定共享
            if (instance.shareLockState == 0) {
                instance.shareLockState = 1;
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人开启共享锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("开启共享锁");
                }
            }
        } else {// 解锁共享
            if (instance.shareLockState == 1) {
                instance.shareLockState = 0;
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人已解除共享锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("已解除共享锁");
                }
            }
        }

        // Screen-sharing bit: clearing it while confType is 1 sends VAR_STOP_SHARE_PC.
        if (ConferenceService.hasFlag(state, ConferenceState.SCREEN_SHARING)) {

            if (instance.confType == 0) {
                instance.confType = 1;
            }
        } else {
            if (instance.confType == 1) {
                instance.confType = 0;
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_STOP_SHARE_PC);
            }
        }
        // Whiteboard operate lock changes are broadcast as wbss_operate_lock or
        // wbss_operate_unlock actions.
        if (ConferenceService.hasFlag(state, ConferenceState.WHITE_OPERATE_LOCK)) {
            if (instance.operateLockState == 0) {
                instance.operateLockState = 1;
                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.wbss_operate_lock");
            }
        } else {
            if (instance.operateLockState == 1) {
                instance.operateLockState = 0;
                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.wbss_operate_unlock");
            }
        }

        // wbssSharingState and liveState follow their bits directly on every call, with no
        // transition check.
        if (ConferenceService.hasFlag(state, ConferenceState.WHITE_SHARING)) {
            instance.wbssSharingState = 1;
        } else {
            instance.wbssSharingState = 0;
        }
        if (ConferenceService.hasFlag(state, ConferenceState.CONF_LIVEING)) {
            instance.liveState = 1;
        } else {
            instance.liveState = 0;
        }
        // The publish-voice bit works inverted. Present means isLocked false and state 7; absent
        // means isLocked true and state 6. Each is told to the view and the action listener only
        // on a change. The field starts false, so the first state without the bit reports 6.
        if (ConferenceService.hasFlag(state, ConferenceState.CONF_LOCK_PUBLISH_VOICE)) {
            if (instance.isLocked) {
                instance.isLocked = false;
                if (instance.conferenceView != null) {
                    instance.conferenceView.setConferenceState(7);

                }
                if (instance.membersActionListener != null) {
                    instance.membersActionListener.onMemberAction(7);
                }
            }
        } else {
            if (!instance.isLocked) {
                instance.isLocked = true;
                if (instance.conferenceView != null) {
                    instance.conferenceView.setConferenceState(6);
                }
                if (instance.membersActionListener != null) {
                    instance.membersActionListener.onMemberAction(6);
                }
            }
        }
    }

    /**
     * Sets the member's type from the state bits, checked in order: INVITE_ING, REFUSE_STATE,
     * MEDIA_ONLINE_STATE, HANG_UP, and INVITE for anything else. Members without an account or
     * with a remote role are ignored. The online branch also drives join logs, video and screen
     * events, and speaker application flags.
     */
    public void updateMemberState(int state, NetMeetingMember member, String remark, ECConferenceEnums.ECControlMediaAction intentAction, boolean appState) {

        if (isInvalidMember(member)) {
            return;
        }

        LogUtil.e(".ConferenceService", "account = " + member.getAccount() + " state = " + state);

        if (TextUtil.isEmpty(member.getAccount())) {
            return;
        }

        if (ConferenceService.hasFlag(state, ConferenceMemberState.INVITE_ING)) {
            member.type = NetMeetingMember.Type.INVITE;
        } else if (ConferenceService.hasFlag(state, ConferenceMemberState.REFUSE_STATE)) {
            // 拒绝
            member.type = NetMeetingMember.Type.REJECT_INVITE;
            LogUtil.e(".ConferenceService", "handlerMemberState " + remark);
            applyMemberStatus(member, remark);
        } else if (ConferenceService.hasFlag(state, ConferenceMemberState.MEDIA_ONLINE_STATE)) {
            // 正在通话
            int conferenceReason = 0;
            ECAccountInfo ecAccountInfo = new ECAccountInfo();
            ecAccountInfo.setAccountId(member.isMobile() ? !TextUtil.isEmpty(member.getLandNum()) ? member.getLandNum() : member.getAccount() : member.getAccount());
            ecAccountInfo.setDeviceType(member.getDeviceType());
            // The current user is named "你已", so the joined message reads as a self notice.
            String nickName = member.getAccount().equals(AppMgr.getAccount()) ? "你已" : member.getNickName();
            final NetMeetingMember mem = member;
            // A join is logged only when the member was inviting or offline before and appState is
            // false. The same condition later adds the member to members and sends VAR_MEDIA_JOIN.
            if ((mem.type == NetMeetingMember.Type.INVITE
                    || mem.type == NetMeetingMember.Type.OFF_LINE)
                    && !appState) {
                conferenceReason = 1;
                if (instance.conferenceView != null) {
                    instance.conferenceView.showConferenceLog(new ConferenceLog(RongXinApplicationContext.getContext().getString(R.string.phone_msg_join, nickName)));
                }
            }
            mem.markSpeaker(ConferenceService.hasFlag(state, ConferenceMemberState.AllOW_SPEAKING_STATE));
            mem.type = NetMeetingMember.Type.IN;
            // Video bits are applied for bulk updates with appState true, or when the action
            // itself opened or closed video.
            if (appState
                    || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo == intentAction
                    || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish == intentAction) {

                if (ConferenceService.hasFlag(state, ConferenceMemberState.VIDEO_STATE)) {
                    mem.setRender(true);
                    if (instance.conferenceView != null) {
                        instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_VIDEO_OPEN_ACTION, ecAccountInfo);
                    }
                } else {
                    mem.setRender(false);
                    mem.markFrame(false);
                    if (instance.conferenceView != null) {
                        instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_VIDEO_ClOSE_ACTION, ecAccountInfo);
                    }
                }
            }
            // The application flags override the IN type and are set back to IN when their bit
            // disappears.
            if (ConferenceService.hasFlag(state, ConferenceMemberState.ToSpokesBySelf)) {
                member.type = NetMeetingMember.Type.APPLY_SPOKES_SELF;
                if (instance.conferenceView != null && isCurrentUserModerator()) {
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_MEMBER_REQUEST_TO_SPOKES, ecAccountInfo);
                }
            } else if (member.type == NetMeetingMember.Type.APPLY_SPOKES_SELF) {
                member.type = NetMeetingMember.Type.IN;
            }

            if (ConferenceService.hasFlag(state, ConferenceMemberState.ToSpokesByModerator)) {
                member.type = NetMeetingMember.Type.TO_SPOKES_BY_OTHER;
            } else if (member.type == NetMeetingMember.Type.TO_SPOKES_BY_OTHER) {
                member.type = NetMeetingMember.Type.IN;
            }
            if (instance.conferenceView != null && appState) {
                if (ConferenceService.hasFlag(state, ConferenceMemberState.SCREEN_SHARING)) {
                    instance.confType = 1;
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_START_SHARE_PC, ecAccountInfo);
                }
            }
            if (conferenceReason > 0) {
                if (!getMembers().contains(member)) {
                    getMembers().add(member);
                }
                if (instance.conferenceView != null) {
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_MEDIA_JOIN, ecAccountInfo);
                }
                if (membersChangeListener != null) {
                    List<ECAccountInfo> mCallMembers = new ArrayList<>();
                    mCallMembers.add(ecAccountInfo);
                    membersChangeListener.onMembersChanged(ConferenceEvent.VAR_MEDIA_JOIN, mCallMembers);
                }
            }
        } else if (ConferenceService.hasFlag(state, ConferenceMemberState.HANG_UP)) {
            // 离开会议
            final boolean join = member.active();
            // The member's previous activity is read before it goes offline, so the disconnect log
            // and VAR_CUT appear only for members that were active.
            member.type = NetMeetingMember.Type.OFF_LINE;
            if (instance.conferenceView != null && join) {
                ECAccountInfo ecAccountInfo = new ECAccountInfo();
                ecAccountInfo.setAccountId(member.isMobile() ? !TextUtil.isEmpty(member.getLandNum()) ? member.getLandNum() : member.getAccount() : member.getAccount());
                ecAccountInfo.setPhoneNumber(member.getLandNum());
                ecAccountInfo.setDeviceType(member.getDeviceType());
                instance.conferenceView.showConferenceLog(new ConferenceLog(member.getNickName() + "媒体断线"));
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CUT, ecAccountInfo);
            }
        } else {
            // A state with none of the checked bits is shown as inviting.
            member.type = NetMeetingMember.Type.INVITE;
        }
    }

    public static String selfAccount;
    public static ECDeviceType selfDeviceType;
    private static long elapsedMillis = 0;
    public int confSubType;
    public int onlineCount;
    public OnCreateConfResultListener createConfListener;
    public boolean isVideoConference;
    public int reserveType;
    public int remindTime;
    public int durationMinutes;
    public int maxVideoCount = 5;


    /**
     * Updates the first member equal to info: positive role and video ssrc, then updateMemberState
     * with the action, which lets PublishVideo and StopPublish switch rendering.
     */
    private void updateVideoSsrc(ECAccountInfo info, String ssrc, int isAll, ECConferenceEnums.ECControlMediaAction action) {
        if(members == null) {
            return;
        }
        if(info != null) {
            for(NetMeetingMember member : members) {
                if (member != null && member.equals(info)) {
                    if(info.getRoleId() > 0) {
                        member.setRoleId((info.getRoleId()));
                    }
                    member.setVideoSsrc(ssrc);
                    updateMemberState(isAll, member, null, action, false);
                    break;
                }
            }
        }
    }

    /**
     * Applies the invite result code to the first equal member and logs its name followed by the
     * notice.
     */
    private void logMemberState(ECAccountInfo info, String state) {
        if(info == null || members == null) {
            return;
        }

        for(NetMeetingMember member: members) {
            if(member != null && member.equals(info)) {
                String status = applyMemberStatus(member, state);
                if (conferenceView != null) {
                    String format = member.getNickName() + status;
                    conferenceView.showConferenceLog(new ConferenceLog(format));
                }
                break;
            }
        }
    }

    /**
     * 根据呼叫结果码设置成员状态，并返回对应的提示文字
     */
    private static String applyMemberStatus(NetMeetingMember member, String state) {
        // Maps an invite result code string to a member type and notice, and codes not listed fall
        // to UNABLE_CONNECT. An empty state changes nothing and returns null.
        String notice = null;
        if(!TextUtil.isEmpty(state)) {

            switch (state) {
                case "107770":
                    notice = "已关机";
                    member.type = NetMeetingMember.Type.POWER_OFF;
                    break;
                case "107771":
                    notice = "已停机";
                    member.type = NetMeetingMember.Type.HALT;
                    break;
                case "107773":
                    notice = "正在通话中";
                    member.type = NetMeetingMember.Type.BUSY;
                    break;
                case "107781":
                    notice = "拒绝了邀请";
                    member.type = NetMeetingMember.Type.REJECT_INVITE;
                    break;
                case "107775":
                    notice = "未接听电话";
                    member.type = NetMeetingMember.Type.MISS_CALLS;
                    break;
                case "107774":
                    notice = "无效号码";
                    member.type = NetMeetingMember.Type.ERROR_NUM;
                    break;
                case "107603":
                    notice = "拒绝了邀请";
                    member.type = NetMeetingMember.Type.REJECT_INVITE;
                    break;
                default:
                    notice = "无法接通";
                    member.type = NetMeetingMember.Type.UNABLE_CONNECT;
                    break;
            }


        }
        return notice;
    }




    /**
     * 处理踢出成员
     * @param kickMembers
     */
    private void handleKickedMembers(List<ECConferenceMemberInfo> kickMembers) {
        // If the current user is among the kicked, a toast and broadcast go out,
        // exitConference(true) quits, and the loop ends. Other kicked members are marked KICK_OUT
        // with rendering off and logged. Only the last one found is held in removeMember and
        // removed from members after the loop.
        NetMeetingMember removeMember = null;
        if(kickMembers != null && kickMembers.size() > 0) {
            for(ECConferenceMemberInfo memberInfo : kickMembers) {
                NetMeetingMember member = getSelfMember();
                if(member != null && member.equals(memberInfo.getMember())) {
                    ConfToasty.normal("你被请出会议");
                    RongXinApplicationContext.sendBroadcast(new Intent("com.yuntongxun.action.intent.conf_kick_off_conf"));
                    exitConference(true);
                    break;
                }
                for(NetMeetingMember mm : members) {
                    if(mm != null && mm.equals(memberInfo.getMember())) {
                        removeMember = mm;
                        mm.type = NetMeetingMember.Type.KICK_OUT;
                        mm.setRender(false);
                        if (conferenceView != null) {
                            String memberName = mm.getNickName();
                            String format = RongXinApplicationContext.getContext().getString(R.string.phone_msg_remove, memberName);
                            conferenceView.showConferenceLog(new ConferenceLog(format));
                        }
                        break;
                    }
                }
            }
            if(members != null) {
                members.remove(removeMember);
            }
        }
    }

    /**
     * Clears the VoIP call listener when the call manager exists.
     */
    private void releaseVoIPCall() {
        ECVoIPCallManager voipCallManager = ECDevice.getECVoIPCallManager();
        if(voipCallManager != null) {
            voipCallManager.setOnVoIPCallListener(null);
            ECDevice.getECVoIPSetupManager();
        }
    }

    /**
     * 当前时间早于起始时间时，按调用次数每次递增一秒
     */
    public static long getElapsedSeconds() {
        long secs = 0;
        if(instance != null) {
            // confBeginTime starts at -1, so before it is set the difference is the current time plus
            // one and the else branch runs; only a future confBeginTime takes the counter path.
            long suspend = System.currentTimeMillis() - instance.confBeginTime;
            if(suspend < 0) {
                // Example: with elapsedCounter at -1, three calls in a row return 0, 1 and 2.
                elapsedCounter++;
                elapsedMillis = elapsedCounter * 1000;
                secs = elapsedMillis / 1000;
            } else {
                secs = (System.currentTimeMillis() - instance.confBeginTime) / 1000;
            }
        }
        return secs;
    }

    /**
     * Same computation for an explicit begin time. It shares elapsedCounter with
     * getElapsedSeconds, so calls to either advance the same count. Example: a begin time 90
     * seconds in the past returns 90.
     */
    public static long getElapsedSecondsSince(long beginTime) {
        long secs = 0;
        if(instance != null) {
            long suspend = System.currentTimeMillis() - beginTime;
            if(suspend < 0) {
                elapsedCounter++;
                elapsedMillis = elapsedCounter * 1000;
                secs = elapsedMillis / 1000;
            } else {
                secs = (System.currentTimeMillis() - beginTime) / 1000;
            }
        }
        return secs;
    }

    /**
     * 判断自己的角色是否为 1、2、4、5、7、8 之一
     */
    public static boolean isCurrentUserModerator() {
        NetMeetingMember member = getSelfMember();
        boolean moderator = member != null && ((member.getRoleId() == YHCRoleId.CREATOR)
                || (member.getRoleId() == YHCRoleId.HOST) || (member.getRoleId() == YHCRoleId.DeviceCreator)
                || (member.getRoleId() == YHCRoleId.DeviceModerator) || (member.getRoleId() == YHCRoleId.REMOTE_CREATOR)
                || (member.getRoleId() == YHCRoleId.REMOTE_HOST));
        return moderator;
    }

    /**
     * Same role set as isCurrentUserModerator, applied to any member, and the member must also
     * have an account.
     */
    public static boolean isModeratorMember(NetMeetingMember member) {
        boolean moderator = member != null && !TextUtil.isEmpty(member.getAccount())
                && ((member.getRoleId() == YHCRoleId.CREATOR)
                || (member.getRoleId() == YHCRoleId.HOST)
                || (member.getRoleId() == YHCRoleId.DeviceCreator)
                || (member.getRoleId() == YHCRoleId.DeviceModerator)
                || (member.getRoleId() == YHCRoleId.REMOTE_CREATOR)
                || (member.getRoleId() == YHCRoleId.REMOTE_HOST));
        return moderator;
    }

    /** The tag shown beside a member's name in the member lists: moderator and/or this user. */
    public static String getMemberId(NetMeetingMember member) {
        // Example: a moderator who is the current user gets "主持人(我)", the current user alone gets
        // "我", and any other member gets an empty string.
        String tag = isModeratorMember(member) ? "主持人" : "";
        if (member != null && member.equals(getSelfMember())) {
            tag = tag.isEmpty() ? "我" : tag + "(我)";
        }
        return tag;
    }

    /**
     * 是无效成员
     * @param member
     * @return
     */
    public static boolean isInvalidMember(NetMeetingMember member) {
        // Null members, members without an account and the three remote roles count as invalid;
        // updateMemberState ignores them and getActiveMembers leaves them out.
        boolean invalid = member == null || TextUtil.isEmpty(member.getAccount()) || member.getRoleId() == YHCRoleId.REMOTE_CREATOR || member.getRoleId() == YHCRoleId.REMOTE_HOST || member.getRoleId() == YHCRoleId.REMOTE_MEMBER;
        return invalid;
    }

    /**
     * True for the device roles DeviceCreator, DeviceModerator and DeviceAttendee;
     * controlMembersMedia skips the video-request tip for them.
     */
    public static boolean isPresenterMember(NetMeetingMember member) {
        boolean moderator = member != null && !TextUtil.isEmpty(member.getAccount())
                && ((member.getRoleId() == YHCRoleId.DeviceCreator)
                || (member.getRoleId() == YHCRoleId.DeviceModerator)
                || (member.getRoleId() == YHCRoleId.DeviceAttendee));
        return moderator;
    }

    /**
     * 判断当前用户是否为白板授权用户(可以操作白板)
     * @return
     */
    public static boolean isWhiteboardOwner() {
        // The sharer matches on account and device type, or on the current user's device user id.
        NetMeetingMember selfMember = getSelfMember();
        ConfWbInfo roomInfo = CustomWbssManager.getInstance().getRoomInfo();
        return roomInfo != null && selfMember != null
                && !TextUtil.isEmpty(roomInfo.getUserId())
                && ((roomInfo.getUserId().equals(selfMember.getAccount())
                && selfMember.getDeviceType() == roomInfo.getDeviceType())
                || roomInfo.getUserId().equals(selfMember.getDeviceUserId()));
    }


    /**
     * 获取所有成员
     * @return
     */
    public static List<NetMeetingMember> getMembers() {
        // Returns the live list, not a copy, so changes made by callers affect the session.
        return instance == null ? null : instance.members;
    }

    /**
     * 获取有效成员，不包含桌面共享成员
     * @return
     */
    public static List<NetMeetingMember> getActiveMembers() {
        // Returns a new list of active, valid members without the screen-share entry.
        if(instance == null) {
            return null;
        }
        List<NetMeetingMember> members = new ArrayList<NetMeetingMember>();
        for(NetMeetingMember member : instance.members) {
            if( member != null
                    && !"&*PC桌面共享*&".equals(member.getNickName())
                    && !isInvalidMember(member)  && member.active()) {
                members.add(member);
            }
        }
        return members;
    }


    public static List<YHCConfMember> getYhcMembers() {
        return instance == null ? null : instance.confMembers;
    }

    /**
     * 根据账号查找会议成员中对应的联系人
     * @param id 可选联系人账号 或 手机号码
     * @return
     */
    public static NetMeetingMember findMemberById(String id) {
        // Any device type matches.
        return findMemberByAccount(id, (ECDeviceType)null);
    }

    public static NetMeetingMember findMemberByInfo(ECAccountInfo info) {
        return info == null ? null : findMemberByAccount(info.getAccountId(), info.getDeviceType());
    }

    /**
     * 根据账号&平台类型查找联系人
     * @param account
     * @param deviceType null为任意平台
     * @return
     */
    public static NetMeetingMember findMemberByAccount(String account,
                                                       ECDeviceType deviceType) {
        // Returns the first member with this account whose device type equals deviceType; null or
        // UN_KNOW accept any device. The screen-share entry is skipped, and setIndex stores the
        // member's position in members.
        if(TextUtil.isEmpty(account)) {
            return null;
        }
        List<NetMeetingMember> members = getMembers();
        NetMeetingMember member = null;
        if(members != null) {
            NetMeetingMember target;
            for(int i = 0; i < members.size(); i++) {
                target = members.get(i);
                if(target != null && !TextUtil.isEmpty(target.getAccount())
                        && !"&*PC桌面共享*&".equals(target.getNickName())
                        && target.getAccount().equals(account)) {
                    if(deviceType == null || deviceType == ECDeviceType.UN_KNOW || deviceType == target.getDeviceType()) {
                        member = target;
                        member.setIndex(i);
                        break;
                    }
                }
            }
        }
        return member;
    }

    /**
     * The screen-share entry is recognised by its nickname marker.
     */
    public static NetMeetingMember getScreenShareMember() {
        List<NetMeetingMember> members = getMembers();
        if(members != null) {
            for(NetMeetingMember member : members) {
                if( member != null && "&*PC桌面共享*&".equals(member.getNickName())) {
                    return member;
                }
            }
        }
        return null;
    }


    /**
     * 根据账号和平台类型查找有效会议成员，有多个匹配时返回最后一个
     * @param account
     * @param deviceType
     * @return
     */
    public static NetMeetingMember findActiveMemberByAccount(String account,
                                                             ECDeviceType deviceType) {
        // Searches getActiveMembers and keeps the last match. Device types must be equal, so null
        // matches only null. setIndex stores the position within the filtered list, not within
        // members.
        if(TextUtil.isEmpty(account)) {
            return null;
        }
        List<NetMeetingMember> members = getActiveMembers();
        NetMeetingMember member = null;
        NetMeetingMember target = null;
        if(members != null) {
            for(int i = 0; i < members.size(); i++) {
                target = members.get(i);
                if(target == null) {
                    continue;
                }
                if(TextUtil.isEmpty(target.getAccount())) {
                    continue;
                }
                if(isInvalidMember(target)) {
                    continue;
                }
                if(target.getAccount().equals(account)
                        && deviceType == target.getDeviceType()) {
                    member = target;
                    member.setIndex(i);
                }
            }
        }
        return member;
    }


    /**
     * 离开会议
     */
    public static void exitConference(boolean isHost) {
        // Quits when isHost is passed true, when no creator is known, or when the current user is
        // not a moderator. A moderator with a known creator dissolves the conference instead. The
        // kicked path passes true, so it always quits.
        assert instance != null;
        if(isHost || instance.creatorInfo == null || !isCurrentUserModerator()) {
            quitConference(instance.conferenceId, (OnActionResultCallBack)null);
        } else {
            // 解散/结束 会议
            dissolveConferenceWithCallback(instance.conferenceId, false, null);
        }
    }

    /**
     * 退出会议
     * @param conferenceId
     * @param resultCallBack
     */
    public static void quitConference(String conferenceId, OnActionResultCallBack resultCallBack) {
        // Quit with the failure tip enabled.
        quitConferenceWithErrorToast(conferenceId, true, resultCallBack);
    }

    /**
     * 退出会议请求
     * @param conferenceId 会议ID
     * @param isShowToast  失败时是否弹提示
     * @param resultCallBack 回调
     */
    public static void quitConferenceWithErrorToast(final String conferenceId, final boolean isShowToast, final OnActionResultCallBack resultCallBack) {
        // A null id resets state at once and then sends nothing, so the callback is not called; an
        // empty id or a missing manager also sends nothing. The quit runs on ThreadManager's
        // executor and its result is handled on the main thread. Code 200 or CONF_NOT_EXIST
        // resets. Other codes reset only when isShowToast is true, after a tip. The callback
        // receives the code in every answered case.
        if(conferenceId == null) {
            instance.resetConferenceState();
        }
        final ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if(confManager != null && !BackwardSupportUtil.isNullOrEmpty(conferenceId)) {
            // isHost is set before quitting, and refreshActiveMembers stops the remote video
            // requests.
            instance.isHost = true;
            refreshActiveMembers();
            Observable.create((Observable.OnSubscribe<Object>) subscriber -> confManager.quitConference(conferenceId, (error, str) -> {
                subscriber.onNext(error.errorCode);
                subscriber.onCompleted();
            })).subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(".ConferenceService", "quitConference error " + e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    handleQuitResult((Integer) o);
                }

                public void handleQuitResult(Integer code) {
                    if (instance != null) {
                        if (code == 200 || code == ConfErrorCode.CONF_NOT_EXIST) {
                            if (instance.conferenceView != null) {
                                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
                                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_EXIT_SELF, "");
                            }
                            instance.resetConferenceState();
                        } else if (isShowToast) {
                            if (instance.conferenceView != null) {
                                instance.conferenceView.showTip("退出会议失败，请稍后重试");
                                instance.conferenceView.onConferenceEvent(-1, "");
                            }
                            instance.resetConferenceState();
                        }
                    }
                    if (resultCallBack != null) {
                        resultCallBack.onResult(code);
                    }

                }
            });
        }
    }

    /**
     * 解散会议请求
     * @param conferenceId 会议ID
     * @param resultCallBack 回调
     */
    public static void dissolveConferenceWithCallback(String conferenceId, boolean show, final OnActionResultCallBack resultCallBack) {
        // Dissolve with failure tips enabled; show true suppresses all local handling in
        // deleteConferenceById.
        deleteConferenceById(conferenceId, true, show, resultCallBack);
    }

    /**
     * Sends a delete request for conferenceId. A missing manager or id reports 816001, resets
     * state and never calls the callback. With show false, success or CONF_NOT_EXIST refreshes the
     * history list and resets, and other codes reset after a tip when showError is true. With show
     * true nothing local happens. The callback gets the code whenever the request was sent.
     */
    public static void deleteConferenceById(final String conferenceId, final boolean showError, final boolean show, final OnActionResultCallBack actionCallback) {
        final ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if (confManager == null || BackwardSupportUtil.isNullOrEmpty(conferenceId)) {
            MTAReportUtils.getInstance().reportErrorCode(816001);
            instance.resetConferenceState();
            return;
        }
        instance.isHost = true;
        ECConferenceInfo conference = buildConferenceInfo(null, null, -1, null);
        conference.setConferenceId(conferenceId);

        confManager.deleteConference(conference, new ECConferenceManager.OnDeleteConferenceListener() {
            @Override
            public void onDeleteConference(ECError error) {
                MTAReportUtils.getInstance().report(error);
                LogUtil.e(".ConferenceService", "ecerror onDeleteConference " + error.errorCode);
                if (instance != null && !show) {
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS || error.errorCode == ConfErrorCode.CONF_NOT_EXIST) {
                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_histroy_list");
                        instance.resetConferenceState();
                    } else if (showError) {
                        if (instance.conferenceView != null) {
                            instance.conferenceView.showTip("解散会议失败，请稍后重试 " + error.errorCode);
                            instance.conferenceView.onConferenceEvent(-1, "");
                        }

                        instance.resetConferenceState();
                    }

                }
                if (actionCallback != null) {
                    actionCallback.onResult(error.errorCode);
                }
            }
        });
    }

    /**
     * 控制单个成员的音视频
     */
    public static void controlMemberMedia(NetMeetingMember member, String conferenceId, ECControlMediaAction action, int isAll) {
        // Wraps one member in a list for controlMembersMedia; a missing manager, id or member only
        // reports 816001.
        if (ECDevice.getECConferenceManager() != null && !BackwardSupportUtil.isNullOrEmpty(conferenceId) && member != null) {
            List<NetMeetingMember> members = new ArrayList<NetMeetingMember>();
            members.add(member);
            controlMembersMedia(members, conferenceId, action, isAll);
        } else {
            MTAReportUtils.getInstance().reportErrorCode(816001);
        }
    }

    /**
     * 控制多个成员的音视频，isAll 大于0时为全员操作
     */
    public static void controlMembersMedia(final List<NetMeetingMember> members, String conferenceId, final ECControlMediaAction action, final int isAll) {
        // Sends one media action for the given members, or for all of them when isAll is above 0.
        // A successful all-members action sets micEnabled to whether the action was CloseSpeak and
        // passes it to showLoading. A single-member success shows a tip and sends the same text to
        // the action listener; a video request to a presenter member shows nothing. Any failure
        // shows "操作失败".
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null && !BackwardSupportUtil.isNullOrEmpty(conferenceId) && members != null) {
            List memberInfoList = new ArrayList<>();
            for (NetMeetingMember member : members) {
                memberInfoList.add(buildMemberInfo(member, (String) null));
            }
            manager.conferenceMediaControl(action, conferenceId, isAll, 0, memberInfoList, error -> {
                LogUtil.e(".ConferenceService", "onConferenceMediaControl isall = " + isAll + " ecerror " + error.errorCode);
                MTAReportUtils.getInstance().report(error);
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (isAll > 0) {
                        setMicEnabled(action == ECControlMediaAction.ECControlMediaAction_CloseSpeak);
                        if (instance.conferenceView != null) {
                            instance.conferenceView.showLoading(instance.micEnabled);
                        }
                    } else if (instance.conferenceView != null) {
                        switch (action) {
                            case ECControlMediaAction_OpenSpeak:
                                instance.conferenceView.showTip("解除静音成功");
                                if (instance.membersActionListener != null) {
                                    instance.membersActionListener.showMessage("解除静音成功");
                                }
                                break;
                            case ECControlMediaAction_CloseSpeak:
                                instance.conferenceView.showTip("开启静音");
                                if (instance.membersActionListener != null) {
                                    instance.membersActionListener.showMessage("开启静音");
                                }
                                break;
                            case ECControlMediaAction_StopPublish:
                                instance.conferenceView.showTip("关闭视频成功");
                                if (instance.membersActionListener != null) {
                                    instance.membersActionListener.showMessage("关闭视频成功");
                                }
                                break;
                            case ECControlMediaAction_PublishVideo:
                                if (members != null && members.size() > 0 && isPresenterMember(members.get(0))) {
                                    break;
                                }
                                instance.conferenceView.showTip("等待对方确认开启视频");
                                if (instance.membersActionListener != null) {
                                    instance.membersActionListener.showMessage("等待对方确认开启视频");
                                }
                                break;
                            case ECControlAction_ApplyPublishVoiceByModerator:
                                instance.conferenceView.showTip("已点名");
                                if (instance.membersActionListener != null) {
                                    instance.membersActionListener.showMessage("已点名");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (instance != null && instance.conferenceView != null) {
                    instance.conferenceView.showTip("操作失败");
                }
            });
        }
    }

    /**
     * 禁言/解除禁言成员
     * @param member
     */
    public static void muteMemberSpeak(NetMeetingMember member, boolean forbidden) {
        // forbidden true sends CloseSpeak and false sends OpenSpeak, for that member alone.
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_CloseSpeak :
                ECControlMediaAction.ECControlMediaAction_OpenSpeak;
        controlMemberMedia(member, instance.conferenceId, action, 0);
    }

    /**
     * 开关视频
     * @param member
     */
    public static void toggleMemberVideo(NetMeetingMember member, boolean forbidden) {
        // forbidden true sends StopPublish and false sends PublishVideo; PublishVideo reaches the
        // member as the dialog in handleNotification.
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_StopPublish :
                ECControlMediaAction.ECControlMediaAction_PublishVideo;
        controlMemberMedia(member, instance.conferenceId, action, 0);
    }

    /**
     * 全员禁言/解除禁言
     */
    public static void muteAllMembers(boolean forbidden, final int isAll) {
        // The mapping is the reverse of muteMemberSpeak: forbidden true sends OpenSpeak and false
        // sends CloseSpeak. The first entry of members is sent as the target, so members must not
        // be empty. Example: muteAllMembers(false, 1) sends CloseSpeak for everyone and sets
        // micEnabled to true.
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_OpenSpeak :
                ECControlMediaAction.ECControlMediaAction_CloseSpeak;
        controlMemberMedia(getMembers().get(0),instance.conferenceId, action, isAll);
    }

    /**
     * 踢出会议
     * @param member
     */
    public static void kickMember(NetMeetingMember member) {
        // A missing manager sends nothing.
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null) {
            List<NetMeetingMember> members = new ArrayList<NetMeetingMember>();
            members.add(member);
            kickMembers(members);
        }
    }

    /**
     * 踢出多个会议成员
     * @param members 成员
     */
    public static void kickMembers(List<NetMeetingMember> members) {
        // Members are sent without names. A failure shows a tip and success a toast; local removal
        // happens later, when the kick-out notification arrives.
        final ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null) {
            List<ECConferenceMemberInfo> memberInfoList = new ArrayList<ECConferenceMemberInfo>();
            ECConferenceMemberInfo memberInfo;
            for (NetMeetingMember member : members) {
                memberInfo = buildMemberInfo(member, "");
                memberInfoList.add(memberInfo);
            }
            manager.kickMembers(memberInfoList, instance.conferenceId, "", "", new ECConferenceManager.OnKickMemberListener() {
                @Override
                public void onKickMembers(ECError error) {
                    MTAReportUtils.getInstance().report(error);
                    if (error.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                        LogUtil.e(".ConferenceService", "removeMember error , code is " + error.errorCode);
                        if (instance != null && instance.conferenceView != null) {
                            instance.conferenceView.showTip(RongXinApplicationContext.getContext()
                                    .getString(R.string.phone_remove_member_fail, ""));
                        }
                    } else {
                        ConfToasty.info("移除成功");
                    }
                }

            });
        }
    }

    /**
     * 踢出云会议成员
     * @param member 成员
     */
    public static void kickYhcMember(YHCConfMember member, String confId, ECConferenceManager.OnKickMemberListener listener) {
        // Kicks one reservation member by account and role, using the caller's listener; an empty
        // confId or a missing manager sends nothing.
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null && !TextUtil.isEmpty(confId)) {
            List<ECConferenceMemberInfo> kickMembers = new ArrayList<ECConferenceMemberInfo>();
            ECConferenceMemberInfo memberInfo = buildMemberInfo(member);
            kickMembers.add(memberInfo);
            manager.kickMembers(kickMembers, confId, "", "", listener);
            LogUtil.e(".ConferenceService", "removeMember member is " + member.getName());
        }
    }

    /**
     * 发送会议成员邀请请求
     * @param member 成员
     */
    public static void inviteMember(NetMeetingMember member, boolean hasVideo) {
        // Invite with the duplicate check turned on.
        inviteMemberToConference(member, hasVideo, true);
    }

    /**
     * The member is marked INVITE locally before the request and added to members when not found
     * by account and device. hasVideo and pstn fill the showAll and checkIsInvite positions of
     * inviteNetMeetingMembers, so hasVideo also turns on the full-conference check.
     */
    public static void inviteMemberToConference(NetMeetingMember member, boolean hasVideo, boolean pstn) {
        if(member == null) {
            return;
        }
        List<NetMeetingMember> beInvites = new ArrayList<NetMeetingMember>();
        beInvites.add(member);
        NetMeetingMember tagMember = findMemberByAccount(member.getAccount(), member.getDeviceType());
        if(tagMember == null) {
            member.type = NetMeetingMember.Type.INVITE;
            instance.members.add(member);
        } else {
            tagMember.type = NetMeetingMember.Type.INVITE;
        }
        inviteNetMeetingMembers(beInvites, instance.conferenceId, hasVideo, pstn);
    }

    /**
     * 发送会议成员邀请请求
     * @param beInvites 成员
     */
    public static void inviteMembers(List<NetMeetingMember> beInvites) {
        // Merges the invitees into members and invites them with both checks off.
        if(instance == null || (beInvites == null || beInvites.size() == 0)) {
            return;
        }
        if(instance.members == null) {
            instance.members = new ArrayList<NetMeetingMember>();
        }

        mergeMembers(beInvites);
        inviteNetMeetingMembers(beInvites, instance.conferenceId, false, false);

    }

    /**
     * Background form of stopRequestMemberVideo on the thread pool, with the same rules.
     */
    public static void stopRequestMemberVideoAsync(final NetMeetingMember member, final boolean clear, final boolean isScreen) {
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager != null && member != null && !member.equals(getSelfMember())) {
            ThreadManager.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    ECConferenceVideoInfo videoInfo = createVideoInfo(member, null);

                    if (isScreen) {
                        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
                    } else {
                        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
                    }
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.NONE);
                    int result = ecConferenceManager.stopRequestMemberVideoSSRC(videoInfo);
                    if (result == 0) {
                        member.markFrame(false);
                    }
                    if (result == 0) {
                        if (clear) {
                            member.setRender(false);
                            notifyMemberVideoFrameChanged(true, member, false);
                        }
                    }

                    LogUtil.e(".ConferenceService", result + "  stopRequestMemberVideoSSRC " + member.getNickName());
                }
            });
        }
    }

    /**
     * Stops another member's stream. The size state becomes NONE, and a result of 0 clears
     * markFrame; with clear true, rendering stops and the view is told. The current user and a
     * missing manager are skipped.
     */
    public static void stopRequestMemberVideo(final NetMeetingMember member, final boolean clear, final boolean isScreen) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }

        ECConferenceVideoInfo videoInfo = createVideoInfo(member, null);

        if (isScreen) {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        } else {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }

        member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.NONE);
        int result = ecConferenceManager.stopRequestMemberVideoSSRC(videoInfo);
        if (result == 0) {
            member.markFrame(false);
        }
        if (result == 0) {
            if (clear) {
                member.setRender(false);
                notifyMemberVideoFrameChanged(true, member, false);
            }
        }

        LogUtil.e(".ConferenceService", result + "  stopRequestMemberVideoSSRC " + member.getNickName());


    }

    /**
     * Requests a member's stream on the calling thread, with the size chosen from the view width:
     * narrower than half the screen width plus 50 dp gets SMALL, otherwise BIG. Example:
     * screenWidth 1080 at 3 px per dp gives a limit of 690 px, so a 540 px tile is SMALL and a
     * full-width one is BIG. A result of 0 marks frames and, with render, tells the view; 171557
     * hands over to resetMemberVideo.
     */
    public static void requestMemberVideoLogged(final NetMeetingMember member, final View view, boolean render, final boolean isScreen) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " requestMemberVideoSSRC view is null ");
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }
        // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
        if (view.getWidth() < (instance.screenWidth / 2) + DensityUtil.dip2px(50.0F)) {
            // 小流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            // 大流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }
        final ECConferenceVideoInfo videoInfo = createVideoInfo(member, view);
        if (isScreen) {
            // Screen streams get the tag account plus "screenShare" and the screen source type.
            videoInfo.setVideoTag(member.getAccount() + "screenShare");
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        } else {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }

        int result = ecConferenceManager.requestMemberVideoSSRC(videoInfo);

        if (result == 0) {
            member.markFrame(true);
        }

        if (result == 0 && render) {
            member.setRender(true);
            notifyMemberVideoFrameChanged(true, member, true);
        } else if (result == 171557) {
            resetMemberVideo(member, view);
        }

        LogUtil.d(".ConferenceService", result + "  requestMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getHeight()));


    }

    /**
     * Same request as requestMemberVideoLogged, run on the thread pool; the view width is read on
     * that thread.
     */
    public static void requestMemberVideo(final NetMeetingMember member, final View view, final boolean render, final boolean isScreen) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " requestMemberVideoSSRC view is null ");
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }

        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
                if (view.getWidth() < (instance.screenWidth / 2) + DensityUtil.dip2px(50.0F)) {
                    // 小流
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
                } else {
                    // 大流
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
                }
                final ECConferenceVideoInfo videoInfo = createVideoInfo(member, view);
                if (isScreen) {
                    videoInfo.setVideoTag(member.getAccount() + "screenShare");
                    videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
                } else {
                    videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
                }

                int result = ecConferenceManager.requestMemberVideoSSRC(videoInfo);

                if (result == 0) {
                    member.markFrame(true);
                }
                if (result == 0 && render) {
                    member.setRender(true);
                    notifyMemberVideoFrameChanged(true, member, true);
                } else if (result == 171557) {
                    resetMemberVideo(member, view);
                }

                LogUtil.e(".ConferenceService", result + "  requestMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getHeight()));
            }
        });

    }

    /**
     * Re-targets an existing stream to view, using the same size rule. An unmeasured view, with
     * width or height 0, sends the default sizes 390 and 660. Result 0 tells the view; 171558
     * falls back to a fresh requestMemberVideo without render.
     */
    public static void resetMemberVideo(final NetMeetingMember member, final View view) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " resetMemberVideoSSRC view is null ");
            return;
        }

        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member.equals(getSelfMember())) {
            return;
        }
        // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
        if (view.getWidth() < (instance.screenWidth / 2) + DensityUtil.dip2px(50.0F)) {
            // 小流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            // 大流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }
        final ECConferenceVideoInfo videoInfo = createResetVideoInfo(member, view);
        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            videoInfo.defaultWidth = 390;
            videoInfo.defaultHeight = 660;
        }
        int result = ecConferenceManager.resetMemberVideoSSRC(videoInfo);
        if (result == 0) {
            notifyMemberVideoFrameChanged(true, member, true);
        } else if (result == 171558) {
            requestMemberVideo(member, view, false, false);
        }

        LogUtil.e(".ConferenceService", result + "  resetMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), view.getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), view.getHeight()));
    }

    /**
     * Base request for a member's stream in the current conference: BIG sets multiple 50 and any
     * other size sets 1.
     */
    public static ECConferenceVideoInfo createVideoInfo(final NetMeetingMember member, final View view) {
        final ECConferenceVideoInfo videoInfo = new ECConferenceVideoInfo();
        videoInfo.setConferenceId(instance.conferenceId);
        videoInfo.setView(view);
        if (member.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            videoInfo.multiple = 50;
        } else {
            videoInfo.multiple = 1;
        }
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(member.getAccount());
        info.setDeviceType(member.getDeviceType());
        videoInfo.setMember(info);
        return videoInfo;
    }

    /**
     * Reset form of createVideoInfo. It sets the video source itself and, for sizes other than
     * BIG, sets divisor 20 as well as multiple 1.
     */
    public static ECConferenceVideoInfo createResetVideoInfo(final NetMeetingMember member, final View view) {
        final ECConferenceVideoInfo videoInfo = new ECConferenceVideoInfo();
        videoInfo.setConferenceId(instance.conferenceId);
        videoInfo.setView(view);
        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        if (member.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            videoInfo.multiple = 50;
        } else {
            videoInfo.divisor = 20;
            videoInfo.multiple = 1;
        }
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(member.getAccount());
        info.setDeviceType(member.getDeviceType());
        videoInfo.setMember(info);
        return videoInfo;
    }


    /**
     * isMatchingMeetingNo is given the current id itself, so the check passes whenever
     * conferenceId is non-empty. The view gets updateMemberState for every change and updateMember
     * only for video.
     */
    public static void notifyMemberVideoFrameChanged(boolean isVideo, NetMeetingMember member, boolean enable) {
        LDLogger.info(".ConferenceService", "onMemberVideoFrameChanged isRequest " + enable + " mConferenceId " + instance.conferenceId + " account " + member.getAccount());
        if (instance != null && instance.isMatchingMeetingNo(instance.conferenceId)) {
            if (instance.conferenceView == null) {
                return;
            }
            instance.conferenceView.updateMemberState(enable, isVideo, member);
            if (isVideo) {
                instance.conferenceView.updateMember(enable, member);
            }
        }
    }

    /**
     * Creates the self entry on the first call and keeps it until resetConferenceState. Its
     * speaker, frame and render flags are true when conferenceId starts with "0" at that moment
     * and false otherwise, and they stay as set. It is inserted at index 0 of members unless an
     * equal entry exists. Synchronized, so concurrent first calls create only one entry.
     */
    public static synchronized NetMeetingMember getSelfMember() {
        if (instance.selfMember == null) {
            instance.selfMember = new NetMeetingMember();
            instance.selfMember.setAccount(AppMgr.getAccount());
            instance.selfMember.type = NetMeetingMember.Type.IN;
            if (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0")) {
                instance.selfMember.markSpeaker(true);
                instance.selfMember.markFrame(true);
                instance.selfMember.setRender(true);
            } else {
                instance.selfMember.markSpeaker(false);
                instance.selfMember.markFrame(false);
                instance.selfMember.setRender(false);
            }
            instance.selfMember.setNickName(AppMgr.getUserName());
            LogUtil.e(".ConferenceService", "instance.mMembers add self meetingno is " + instance.conferenceId);
            if (!instance.members.contains(instance.selfMember)) {
                instance.members.add(0, instance.selfMember);
            }
        }
        return instance.selfMember;
    }

    public static void notifyConferenceLog(String logName, String logContent, String confNo) {
        // Logs are shown only when confNo equals chatGroupId and a view is attached; an empty
        // confNo or name drops the log.
        if (!TextUtil.isEmpty(confNo) && !TextUtil.isEmpty(instance.chatGroupId) && instance.conferenceView != null) {
            if (!confNo.equals(instance.chatGroupId)) {
                return;
            }
            instance.conferenceView.showConferenceLog(new ConferenceLog(logName, logContent));
        }
    }

    /**
     * A missing manager answers 400 with empty strings; otherwise it asks for the play URL of the
     * current conference.
     */
    public static void getConferencePlayUrl(ECConferenceManager.OnConferenceGetPlayUrlListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        if (ecConferenceManager == null) {
            ECError error = new ECError();
            error.errorCode = 400;
            listener.onResult(error, "", "");
            return;
        }
        ecConferenceManager.conferenceGetPlayUrl(instance.conferenceId, listener);
    }
    // Microphone 录音文件的路径
    private String microphonePath;
    // 已录制的文件路径集合
    private List<String> invitedAccounts;

    /**
     * 创建录音文件的路径名, 未知类型返回空串
     */
    public String buildRecordPath(String type) {
        // Builds the path media debug dir, then type, account, "-", conferenceId, "-", date and
        // ".war", and stores it in the field for that type. Playout goes to lastSearchKey,
        // Microphone to microphonePath and SendVoice to joinRoomName. Any other type returns ""
        // and stores nothing.
        String absolutePath = "";
        if ("Playout".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            lastSearchKey = absolutePath;

        } else if ("Microphone".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            microphonePath = absolutePath;
        } else if ("SendVoice".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            joinRoomName = absolutePath;
        }
        return absolutePath;
    }

    /**
     * 开始录音
     */
    public void startRecord(boolean microphone, boolean send, boolean playout) {
        // Starts the chosen recordings on the thread pool and appends each path to
        // invitedAccounts, the list stopRecord hands to the upload listener. Playout recording
        // uses the native call id.
        if (invitedAccounts == null) {
            invitedAccounts = new ArrayList<>();
        }
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ECVoIPSetupManager voIPSetupManager = ECDevice.getECVoIPSetupManager();
                if (voIPSetupManager != null) {
                    if (playout) {
                        voIPSetupManager.startRecordPlayout(buildRecordPath("Playout"), voIPSetupManager.getNativeCallId());
                        invitedAccounts.add(lastSearchKey);
                    }
                    if (microphone) {
                        voIPSetupManager.startRecordMicrophone(buildRecordPath("Microphone"));
                        invitedAccounts.add(microphonePath);
                    }
                    if (send) {
                        voIPSetupManager.startRecordSendVoice(buildRecordPath("SendVoice"));
                        invitedAccounts.add(joinRoomName);
                    }
                }
            }
        });
    }

    /**
     * 停止录音
     */
    public void stopRecord(boolean microphone, boolean send, boolean playout) {
        // Stops the chosen recordings, then hands a copy of the collected paths to
        // uploadRecordFileListener and clears the list. The path fields are never cleared, so once
        // any recording has run, the upload step runs on each stop. Without a listener, the paths
        // are kept for the next stop.
        ECVoIPSetupManager voIPSetupManager = ECDevice.getECVoIPSetupManager();
        if (voIPSetupManager != null) {
            if (playout) {
                voIPSetupManager.stopRecordPlayout(voIPSetupManager.getNativeCallId());
            }
            if (microphone) {
                voIPSetupManager.stopRecordMicrophone();
            }
            if (send) {
                voIPSetupManager.stopRecordSendVoice();
            }
            LogUtil.e(".ConferenceService", "stop record callId is " + ConferenceService.getInstance().getConfDisplayId());
        }
        if (!TextUtils.isEmpty(lastSearchKey) ||
                !TextUtils.isEmpty(microphonePath) ||
                !TextUtils.isEmpty(joinRoomName)) {
            if (YHCConferenceMgr.getInstance().uploadRecordFileListener != null) {
                YHCConferenceMgr.getInstance().uploadRecordFileListener.onRecordFilesUploaded(new ArrayList<>(invitedAccounts));
                invitedAccounts.clear();
            }
        }
    }

    /**
     * 通知视频的宽和高.
     */
    public void notifyConferenceView(String uri, int width, int height) {
        // Forwards a stream's frame size to the attached view; nothing happens without one.
        if (conferenceView != null) {
            conferenceView.showFrameSize(uri, width, height);
        }
    }

    /**
     * Sends a custom command to the listed members of the current conference, with extra as the
     * command body built by the caller. With no conference id nothing is sent; otherwise the
     * callback gets the SDK code.
     */
    private static void sendConferenceCmd(boolean enable, List<NetMeetingMember> list, String extra, OnActionResultCallBack callBack) {
        if (!TextUtil.isEmpty(instance.conferenceId)) {
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            if (ecConferenceManager == null) {
                MTAReportUtils.getInstance().reportManagerUnavailable();
            } else {
                JSONObject cmdJson = instance.getCmdJson(list);
                ecConferenceManager.confserenceSendCmd(instance.conferenceId, enable, cmdJson == null ? "" : cmdJson.toString(), extra, error -> {
                    MTAReportUtils.getInstance().reportResult(error);
                    if (callBack != null) {
                        callBack.onResult(error.errorCode);
                    }
                });
            }
        }
    }

    /**
     * Builds {"dstMembers":[...]}: account members use their account and idType 2, others their
     * land number and idType 1. A positive device code is appended after "@", and mobile account
     * members also get phoneNumber. A null list returns null, which sendConferenceCmd sends as an
     * empty string.
     */
    private JSONObject getCmdJson(List<NetMeetingMember> list) {
        JSONObject cmdJson;
        if (list == null) {
            cmdJson = null;
        } else {
            cmdJson = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                for (NetMeetingMember member : list) {
                    if (member != null) {
                        JSONObject memberJson = new JSONObject();
                        boolean isAccount = YHCConferenceHelper.hasAccount((Object) member);
                        String account;
                        if (isAccount) {
                            account = member.getAccount();
                        } else {
                            account = member.getLandNum();
                        }
                        int deviceTypeCode = YHCConferenceHelper.deviceTypeToCode(member.getDeviceType());
                        if (deviceTypeCode > 0) {
                            account = account + "@" + deviceTypeCode;
                        }
                        memberJson.put("memberId", account);
                        memberJson.put("idType", isAccount ? 2 : 1);
                        if (isAccount && member.isMobile()) {
                            memberJson.put("phoneNumber", member.getLandNum());
                        }
                        array.put(memberJson);
                    }
                }
                cmdJson.put("dstMembers", array);
                LogUtil.d(".ConferenceService", "getCmdJson json is " + cmdJson.toString());
            } catch (JSONException e) {
                LogUtil.e(".ConferenceService", "getCmdJson error is " + e.getMessage());
            }
        }
        return cmdJson;
    }
}
