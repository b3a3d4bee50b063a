package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.ConferenceSetting;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.SerializableUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnConferenceMembersActionListener;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSpeakCloudMemberListener;
import com.yuntongxun.plugin.conference.request.ConfRequestUtils;
import com.yuntongxun.plugin.conference.request.SearchRoomResponse;
import com.yuntongxun.plugin.conference.view.activity.CiscoRunningActivity;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.plugin.conference.view.widget.floatwindow.FloatWindow;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceService {

    private class OnFrameCallBack implements ECVoIPCallManager.OnMultiFrameChangeListener {
        @Override
        public void onRemoteVideoFrameEvent(String owner, ECDeviceType deviceType, byte[] data, int width, int height, int len) {
            LogUtil.d(".ConferenceService", "[onRemoteVideoFrameEvent] uri:" + owner + ",frame:" + data.length
                    + ",width:" + width + ",height:" + height + ",size:" + len);
            // Frames are handed to the video executor so the SDK callback thread is not blocked by
            // view work.
            ThreadManager.getVideoExecutor().execute(ConferenceService.this.createVideoFrameTask(owner, deviceType, data, width, height, len));
        }
    }

    public static String confId;
    public static ECDeviceType deviceType;

    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    private static int defaultMode = 1;
    private static int conferenceOption = 0;
    private static String conferencePassword = "";
    private static int netMode = 2;
    public static boolean mediaReady = true;
    public static int confType2 = 0;
    public static String confRoomId = "";
    private static int lastState = -1;
    private static long elapsedTimeMillis = 0L;

    public long conferenceStartTime;
    public int memberCount;
    public int confType;
    public int confMode;
    public int conferenceLockState;
    public int conferenceRole;
    public OnCreateConfResultListener createResultListener;
    public int conferenceState;
    public OnSpeakCloudMemberListener speakListener;
    public OnConferenceMembersActionListener membersActionListener;
    private ECCaptureTextureView captureView;
    private OnFrameCallBack frameCallBack;
    private ECVoIPSetupManager voipSetup;
    private int cameraIndex;
    public VoipSmallWindow smallWindow;
    private String joinRoomName;
    private String pendingRoomId;
    private List<String> inviteList;
    private int bitrate;
    private String confExtra;
    private boolean allowCallOut;
    private NetMeetingMember selfMember;
    private AlertDialog alertDialog;
    private IConferenceView conferenceView;
    private String creatorAccount;
    private String confDisplayId;
    private ECAccountInfo creatorInfo;
    private int callMode;
    private int inviteMode;
    private String recommendRoomId;
    private boolean micEnabled;
    private List<String> presetMembers;
    private List<ConferenceLog> conferenceLogs;
    private String pendingConfId;
    private String cancelledConfId;
    private OnMembersChangeListener membersChangeListener;
    private String lastSearchKey;
    public boolean confCreated;
    public String conferenceTitle;
    /**
     * 会议ID
     */
    public String conferenceId;
    public List<ConfReport> confReports;
    public boolean isLocked;
    public List<YHCConfMember> confMembers;
    public String conferenceName;
    public int mediaPort;
    public int callState;
    public boolean isActive;
    public String confTitle;
    public List<String> fileList;
    public String confHostName;
    public List<String> inviteAccounts;
    public String fileConfId;
    public String selfNickName;
    public int maxWaitTime;
    public int retryCount;
    public int memberLimit;
    public boolean hasJoined = false;
    /**
     * 会议控制
     */
    public long confHandle = -1L;
    /**
     * 本端会议成员
     */
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    /**
     * 默认会议标题
     */
    private String defaultTitle = "网络会议";
    public int joinMode = 1;
    public int defaultMaxMember = 5;
    public int roleState = 1;
    public int layoutMode = 1;
    public int timeoutSec = 90;
    public int pollInterval = 0;
    public int frameCount = 0;
    public boolean videoLimited = false;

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
     * The display id falls back to the conference id when no display id is set.
     */
    public String getConfDisplayId() {
        if (TextUtil.isEmpty(confDisplayId)) {
            return conferenceId;
        }
        return confDisplayId;
    }

    /**
     * When not creating, the call goes straight to createConference and members are not prepared.
     * When creating, the activity starts only if the member list was prepared.
     */
    public static void startConference(Context context, List<YHCConfMember> members, String meetingNo, int callType,
            int mediaMode, String confExtra, int joinFlags, List<String> presetMembers, boolean isChairMode,
            boolean isCreate) {
        instance.confExtra = confExtra;
        instance.presetMembers = presetMembers;
        if (isChairMode) {
            instance.roleState = 5;
        }
        if (!isCreate) {
            createConference(meetingNo, callType, mediaMode == 16, joinFlags, isCreate);
        } else if (prepareConfMembers(members)) {
            // Media modes 16 and 17 keep the caller's callType. Any other mode rebuilds it from
            // the current mic and camera settings.
            context.startActivity(buildCreateIntent(true, meetingNo, callType,
                    mediaMode != 17 && mediaMode != 16
                            ? YHCConferenceHelper.buildCallType(!YHCConferenceHelper.isMicClosed(),
                                    !YHCConferenceHelper.isCameraClosed())
                            : callType,
                    Boolean.valueOf(mediaMode == 16), "", false, joinFlags));
        }
    }

    public static void searchConfRoom(final OnSearchRoomListListener listener) {
        ConfRequestUtils.searchConfRoom(1, null, null, null, null, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if (response != null && response.body() != null) {
                    MTAReportUtils.getInstance().reportStatusCode(response.body().getStatusCode());
                } else {
                    MTAReportUtils.getInstance().reportEmptyResponse();
                }
                // Only status "000000" counts as success. The status is reported for analytics
                // before this check.
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    List<ConfRoom> confRoomList = response.body().getConfRoomList();
                    if (confRoomList != null && confRoomList.size() > 0) {
                        ConferenceSetting setting = new ConferenceSetting();
                        // Only the first room's settings are stored, under the account key, and
                        // its room id is stored under the account key plus "confRoomId".
                        ConfRoom room = confRoomList.get(0);
                        if (room == null) {
                            listener.onSearchResult(false, null, null);
                        } else {
                            try {
                                setting.setMaxMember(room.getMaxMember());
                                setting.setMultiTerminal(room.getMultiTerminal());
                                setting.setMaxDuration(room.getMaxDuration());
                                String serialized = SerializableUtil.serialize(setting);
                                AppMgr.getPreferencesEditor().putString(AppMgr.getAccount(), serialized).apply();
                                AppMgr.getPreferencesEditor().putString(AppMgr.getAccount() + "confRoomId", room.getConfRoomId()).commit();
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            listener.onSearchResult(true, response.body().getConfRoomList(),
                                    response.body().getRecommendConfRoomId());
                        }
                    } else {
                        listener.onSearchResult(false, null, null);
                    }
                } else {
                    listener.onSearchResult(false, null, null);
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable e) {
                MTAReportUtils.getInstance().reportFailure(e);
                listener.onSearchResult(false, null, null);
            }
        });
    }

    /**
     * Rebuilds confMembers on every call with the local user first, followed by the given members
     * in order. A null or empty list leaves only the local user.
     */
    private static boolean prepareConfMembers(List<YHCConfMember> confMembers1) {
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

        // Creator info is replaced only when a self member exists; otherwise any earlier creator
        // info is kept.
        NetMeetingMember selfMember = getSelfMember();
        if (selfMember != null) {
            ECAccountInfo creatorInfo = new ECAccountInfo();
            creatorInfo.setAccountId(selfMember.getAccount());
            creatorInfo.setDeviceType(selfMember.getDeviceType());
            creatorInfo.setUserName(selfMember.getNickName());
            setCreatorInfo(creatorInfo);
        }

        instance.confMembers.add(creator);
        if (confMembers1 != null && confMembers1.size() > 0) {
            instance.confMembers.addAll(confMembers1);
        }
        return true;
    }

    public void showSmallWindow() {
        smallWindow = getSmallWindow();
        smallWindow.show(200, 261);
    }

    public static boolean isSmallWindowShowing() {
        return FloatWindow.get("conf") != null;
    }

    /**
     * A window is created only once and then reused, but it is given the current confHandle on
     * every call.
     */
    private VoipSmallWindow getSmallWindow() {
        if (smallWindow == null) {
            smallWindow = new VoipSmallWindow(instance.defaultTitle, true, false, R.drawable.yh_notify_conf_video_icon);
        }
        smallWindow.setConfHandle(confHandle);
        return smallWindow;
    }

    public void dismissSmallWindow() {
        // The field is cleared after dismissing so the next show builds a new window.
        if (smallWindow != null) {
            smallWindow.dismiss();
            smallWindow = null;
        }
    }

    /**
     * With skipSetup true, only the view is attached and the small window is dismissed; no VoIP
     * setup or join happens.
     */
    public static void initConference(IConferenceView view, String meetingNo, int callType, int inviteMode,
            boolean withVideo, boolean skipSetup, int joinFlags, boolean unused, boolean resetSettings) {
        if (instance != null) {
            if (instance.smallWindow != null) {
                instance.smallWindow.dismiss();
            }
            instance.conferenceView = view;
            if (!skipSetup) {
                instance.setupVoip();
                instance.inviteMode = inviteMode;
                if (resetSettings) {
                    YHCConferenceHelper.initConfSettings();
                    setLoudSpeaker(instance.joinMode == 1);
                }
                // A join is not started again while an earlier one is still marked active, which
                // prevents a double join.
                if (!isJoinPending() && !skipSetup) {
                    if (view != null) {
                        view.showJoining();
                    }
                    createConference(meetingNo, callType, withVideo, joinFlags, true);
                }
            }
        }
    }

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
                SharedPreferences preferences = AppMgr.getSharedPreferences2();
                if (YHSettingUtils.getAudioMode()) {
                    setupManager.setAudioManagerMode(preferences.getInt("audio_mode", 0));
                } else {
                    // -100 is passed when the audio-mode setting is off instead of the stored
                    // audio_mode value.
                    setupManager.setAudioManagerMode(-100);
                }
                // All three audio processors are switched on or off by the AGC setting; only their
                // levels (1, 2, 3) differ.
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_AGC,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioConfigLevel(1));
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioConfigLevel(2));
                setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_NS,
                        YHSettingUtils.getAudioAgc(), YHCConferenceHelper.getAudioConfigLevel(3));
            }
        }
    }

    public boolean startVideoCapture() {
        if (conferenceView == null) {
            return false;
        }

        if (captureView == null) {
            captureView = new ECCaptureTextureView(RongXinApplicationContext.getContext());
        }
        instance.frameCount = 0;

        final ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        if (setup == null) {
            ConfToasty.error("请检查网络");
            return false;
        }
        // A null camera list is reported to the view as a video permission event, and capture is
        // not started.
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
        // Returns true even without a call manager, because capture is already attached; only
        // remote frame callbacks are left out.
        if (manager == null) {
            return true;
        }
        // A single frame listener is reused so repeated starts do not create new listener objects.
        if (frameCallBack == null) {
            frameCallBack = new OnFrameCallBack();
        }
        manager.setOnMultiFrameChangeListener(frameCallBack);
        return true;
    }

    public static void changeMemberName(NetMeetingMember member, String newName) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            MTAReportUtils.getInstance().reportLocalError();
            LogUtil.e(".ConferenceService", "chageMemberName  updatemember name  ecConferenceManager is null");
        } else {
            ecConferenceManager.updateMember(toMemberInfo(member, newName), instance.conferenceId,
                    new ECConferenceManager.OnUpdateMemberListener() {
                @Override
                public void onUpdateMember(ECError error) {
                    LogUtil.e(".ConferenceService", "chageMemberName code is " + error.errorCode);
                    MTAReportUtils.getInstance().reportResult(error);
                    // Only error code 200 counts as success and shows the toast; other codes are
                    // only logged and reported.
                    if (error.errorCode == 200) {
                        ConfToasty.success("改名成功");
                    }
                }
            });
        }
    }

    public static void refreshActiveMembers() {
        if (instance == null) {
            return;
        }
        // Nothing is refreshed without a conference id, or when the id starts with "0".
        if (instance.members == null
                || TextUtil.isEmpty(instance.conferenceId)
                || (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0"))) {
            return;
        }

        // The loop reads the shared members list on a background thread without locking, so a list
        // changed on another thread during the loop can shift indexes.
        ThreadManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // the first member is skipped
                for (int i = 0; i < instance.members.size(); i++) {
                    // Index 0 is skipped by the loop; only members after the first are visited.
                    if (i == 0) {
                        continue;
                    }
                    NetMeetingMember member = instance.members.get(i);
                    // Only active members whose video frame is activated get their video request
                    // stopped.
                    if (member == null || !member.active() || !member.isFrameActivated()) {
                        continue;
                    }

                    // The desktop-share member, recognised by this fixed nickname, passes true as
                    // the third argument; all other members pass false.
                    if ("&*PC桌面共享*&".equals(member.getNickName())) {
                        stopRequestMemberVideo(member, false, true);
                    } else {
                        stopRequestMemberVideo(member, false, false);
                    }
                }
            }
        });
    }

    @NonNull
    private Runnable createVideoFrameTask(final String owner, final ECDeviceType deviceType,
                                          final byte[] data, final int width, final int height, final int len) {
        return new Runnable() {
            @Override
            public void run() {
                // The view may be detached by the time the executor runs the task, so the frame is
                // dropped rather than delivered to a null view.
                if (instance == null || instance.conferenceView == null) {
                    return;
                }

                // An empty owner means the frame is the local camera preview and is reported under
                // the logged-in account.
                if (BackwardSupportUtil.isNullOrEmpty(owner)) {
                    instance.conferenceView.onSelfVideoFrameEvent(AppMgr.getAccount(), data, width, height, len);
                } else {
                    instance.conferenceView.onRemoteVideoFrameEvent(owner, deviceType, data, width, height, len);
                }
            }
        };
    }

    /**
     * Active also requires mediaReady, so a joined conference whose media is not ready does not
     * count.
     */
    public static boolean isConfActive() {
        return isInConference() && mediaReady;
    }

    public static void openConference(String meetingNo, boolean showEnded, int callType, String joinSource, boolean isScan) {
        goToConfMeetingPage(meetingNo, showEnded, callType, joinSource, isScan, null);
    }

    public static void enterCreatedConference(String confId, String conferenceName) {
        instance.conferenceId = confId;
        instance.isActive = true;
        Intent intent = createRunningIntent(false, null, conferenceName);
        RongXinApplicationContext.getContext().startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set only when not creating, since this intent is started from the
     * application context.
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
     * Synchronized on the class so two taps cannot both pass the in-conference check and overwrite
     * pendingConfId at the same time.
     */
    public static synchronized void goToConfMeetingPage(final String meetingNo, final boolean showEnded, final int callType, final String org, final boolean isScan,
                                                        final OnActionResultCallBack resultCallBack) {
        if (instance == null || BackwardSupportUtil.isNullOrEmpty(meetingNo)) {
            return;
        }

        // Only one conference at a time: joining a different number while in a call is refused,
        // but reopening the current number is allowed.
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
                // A query result is dropped when the same conference number was marked cancelled
                // while the query was in flight; both markers are cleared so a later query for
                // that number proceeds normally.
                if (!TextUtil.isEmpty(instance.cancelledConfId) && instance.cancelledConfId.equals(instance.pendingConfId)) {
                    instance.cancelledConfId = "";
                    instance.pendingConfId = "";
                    return;
                }
                // The pending marker is cleared on every other path, so a cancellation that
                // arrives after this point no longer matches and has no effect.
                instance.pendingConfId = "";
                if (error.errorCode == 200) {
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

                    int conferenceOption = 0;
                    boolean isPstn = false;
                    // The contains check avoids building a JSONObject for app data that cannot
                    // hold the key; malformed JSON is logged and leaves the conference treated as
                    // non-PSTN.
                    if (!TextUtil.isEmpty(conf.getAppData()) && conf.getAppData().contains("voipType")) {
                        try {
                            JSONObject jsonObject = new JSONObject(conf.getAppData());
                            if (jsonObject.has("voipType")) {
                                isPstn = true;
                                // A voipType of "video" gives option 68 and anything else gives
                                // 64; 68 is 64 with bit 4 set, the same bit buildVoipTypeExtra
                                // tests for "video".
                                conferenceOption = "video".equals(jsonObject.getString("voipType")) ? 68 : 64;
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    Context context = RongXinApplicationContext.getContext();
                    // For PSTN conferences the option derived from app data replaces the caller's
                    // callType.
                    context.startActivity(buildJoinIntent(false, null, -1, !isPstn ? callType : conferenceOption,
                            Boolean.valueOf(isPstn), org, isScan));
                } else {
                    if (showEnded) {
                        ConfToasty.error("会议已结束" + error.errorCode);
                        //刷新会议列表
                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
                    } else if (!isScan && error.errorCode == 814006) {
                        ConfToasty.error(RongXinApplicationContext.getContext().getResources().getString(R.string.yh_str_id_error));
                    }
                }
                // On the "not started yet" path the callback has already run and the method
                // returned early, so it fires exactly once per query on every path.
                if (resultCallBack != null) {
                    resultCallBack.onResult(error.errorCode);
                }
            }
        });
    }

    /**
     * Rule for entering: the creator may always join; a conference whose reserveEnable is not 1
     * may always be joined; otherwise bit 1 of the state must be set.
     */
    private static boolean canJoinConference(ECConferenceInfo conf) {
        if (conf.getCreator() != null) {
            String account = AppMgr.getAccount();
            String confCreator = YHCConferenceHelper.getAfterDollar(conf.getCreator().getAccountId());
            // The creator id is compared after stripping everything up to the dollar sign, so
            // "prefix$alice" matches a local account "alice".
            if (account.equals(confCreator)) {
                return true;
            }
        }

        if (conf.reserveEnable != 1) {
            return true;
        }

        int flag = conf.getState();
        boolean hasState = hasFlag(flag, 1);
        return hasState;
    }

    /**
     * A conference counts as joined only when there is a conference id and confHandle is no longer
     * -1.
     */
    public static boolean isInConference() {
        return instance != null
                && !BackwardSupportUtil.isNullOrEmpty(instance.conferenceId) && instance.confHandle != -1L;
    }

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

    public static ECAccountInfo getCreatorInfo() {
        if (instance == null || instance.creatorInfo == null) {
            return null;
        }

        // A missing creator name is filled in from the matching member the first time it is looked
        // up, and the change is kept on the stored object.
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

    public static String getRecommendRoomId() {
        return instance.recommendRoomId;
    }

    /**
     * If a JSONException occurs, whatever the object holds so far is returned, which may be "{}".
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
}
