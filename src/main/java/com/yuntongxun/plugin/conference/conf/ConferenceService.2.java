package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.request.ConfRequestUtils;
import com.yuntongxun.plugin.conference.request.ConfResponse;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceService{

    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    public static ECDeviceType deviceType;
    public static String confId;
    private static int defaultMode = 1;
    private static int conferenceOption = 0;
    private static String conferencePassword = "";
    public int mediaPort;
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    public int defaultMaxMember = 5;
    public int roleState = 1;
    public int conferenceRole;
    private String confRoomId2;
    private ECAccountInfo creatorInfo;
    public String fileConfId;
    public List<String> fileList;
    public OnCreateConfResultListener createResultListener;
    public VoipSmallWindow smallWindow;
    private IConferenceView conferenceView;
    private int callMode;
    private List<String> inviteList;
    public String conferenceName;
    public String conferenceId;
    public List<ConfReport> confReports;
    public boolean enabled;
    public String selfNickName;
    public int status;
    public boolean started = false;
    public long confHandle = -1L;

    /**
     * Starts an instant meeting for the current user, built from the inviteList and confRoomId2
     * held on the singleton. If the SDK manager is missing it shows error 816001 and reports a
     * failed start without calling the SDK.
     */
    private static void createConference(String topic, int mode, boolean isYhHelper, int duration, boolean showLoadingUI) {
        ECConferenceManager conferenceMgr = ECDevice.getECConferenceManager();
        if (conferenceMgr == null) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            ConfToasty.error("创建会议失败, 816001");
            if (instance.conferenceView != null) {
                instance.conferenceView.onStartResult(false);
            }
            return;
        }
        JSONObject json = buildMembersJson(getYhcMembers());

        ECConferenceInfo conferenceInfo = buildConferenceInfo(topic, null, mode, instance.inviteList);
        if (isYhHelper) {
            conferenceInfo.setAppData(buildVoipTypeExtra(mode));
        }
        // 设置公共会议室ID
        conferenceInfo.setConfRoomId(TextUtil.isEmpty(instance.confRoomId2) ? "" : instance.confRoomId2);
        // A non-empty public room id sets the max member count to -1, so the room's own capacity
        // governs.
        if (!TextUtil.isEmpty(conferenceInfo.getConfRoomId())) {
            // 创建公共会议室的时候人数按照会议室的人数为准
            conferenceInfo.setMaxMember(-1);
        }
        // The create request uses the static mode, option and password, an empty reserve time (an
        // immediate meeting) and the current roleState. The members JSON becomes an empty string
        // when no member list was built.
        conferenceMgr.createConference(conferenceInfo, defaultMode, conferenceOption, conferencePassword, "", json == null ? "" : json.toString(), duration, -1, 0, 3, -1, instance.roleState, 0, new ECConferenceManager.OnCreateConferenceListener() {
            @Override
            public void onCreateConference(ECError error, ECConferenceInfo info) {
                boolean z = true;
                MTAReportUtils.getInstance().reportError(error);
                if (error.errorCode == 200) {
                    RongXinApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                    // Only the interactive path (showLoadingUI) that is not already in a
                    // conference records self as creator with role 1 and then joins the new
                    // meeting. Background creations only notify the listener.
                    if (instance != null && !isInConference() && showLoadingUI) {
                        NetMeetingMember member = getSelfMember();
                        if (member != null) {
                            if (instance.creatorInfo == null) {
                                instance.creatorInfo = new ECAccountInfo();
                            }
                            instance.creatorInfo.setAccountId(member.getAccount());
                            instance.creatorInfo.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                            member.setRoleId(1);
                        }
                        instance.selfNickName = AppMgr.getUserName();
                        instance.conferenceId = info.getConferenceId();

                        // When files are pending, the join waits until the transfer callback
                        // fires, whatever its result code. The join therefore follows the file
                        // dump and does not race it.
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
                } else if (error.errorCode == 814028 && showLoadingUI) {
                    confirmCancelAndCreate(topic, mode, isYhHelper, info.getConferenceId());
                } else {
                    ConfToasty.error("会议室正在使用 " + error.errorCode);
                }

                // The create listener is one-shot: it is cleared after its first result, so a
                // retry from confirmCancelAndCreate will not notify it a second time.
                if (instance.createResultListener != null) {
                    instance.createResultListener.onCreateResult(error.errorCode, info);
                    instance.createResultListener = null;
                }
                if (showLoadingUI && instance.conferenceView != null && error.errorCode != 814028) {
                    IConferenceView iConferenceView = instance.conferenceView;
                    if (error.errorCode != 200) {
                        z = false;
                    }
                    iConferenceView.onStartResult(z);
                }
            }

        });

    }

    /**
     * Asks the user whether to dissolve the conflicting meeting. Only after a 200 from the
     * dissolve does it recreate the meeting, with no duration limit (-1) and with the loading UI.
     * Any other outcome hides the progress and reports a failed start. Nothing is shown when no
     * view is attached.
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
            if (members == null) {
                members = new ArrayList();
            }

            addSelfToMembers(members);

            JSONObject json = buildMembersJson(members);

            ECConferenceInfo conferenceInfo = buildConferenceInfo(topic, null, contentType, inviteList);

            // The begin time is sent in epoch milliseconds, formatted as local "yyyy-MM-dd
            // HH:mm:ss".
            String timeFormat = TimePickerUtil.formatDate(new Date(begineTime), "yyyy-MM-dd HH:mm:ss");

            // 设置公共会议室ID
            conferenceInfo.setConfRoomId(TextUtil.isEmpty(confRoomId) ? "" : confRoomId);
            if (!TextUtil.isEmpty(confRoomId)) {
                // 创建公共会议室的时候人数按照会议室的人数为准
                conferenceInfo.setMaxMember(-1);
            }
            // 设置公共会议室等级
            conferenceInfo.setConfRoomType(confRoomType);

            // Room type 3 selects the entity content type and license type 2; every other room
            // type uses the common content type and license 1.
            conferenceInfo.setContentType(confRoomType == 3 ? ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity : ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon);

            int licenseType = 1;
            if (confRoomType == 3) {
                licenseType = 2;
            }

            // When onlySeeMySelf is true the role state is forced to 5; otherwise the singleton's
            // roleState is sent.
            conferenceMgr.createConference(conferenceInfo, ConferenceService.defaultMode, ConferenceService.conferenceOption, conferencePassword, timeFormat, json == null ? "" : json.toString(), duration, licenseType, 0, 3, -1, onlySeeMySelf ? 5 : instance.roleState, 1, new ECConferenceManager.OnCreateConferenceListener() {
                @Override
                public void onCreateConference(ECError error, ECConferenceInfo info) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (listener != null) {
                        listener.onReserResult(error.errorCode, info);
                    }
                    if (error.errorCode == 200) {
                        LogUtil.e(".ConferenceService",error.toString() + "   " + info.getConfName() + "  " + info.getConferenceId() + "  starttime " +
                                info.getReserveStartTime() + " duration " + info.getDuration());
                    }
                }
            });


        }
    }

    /**
     * Inserts the current user at index 0 unless the list already contains an equal member, so the
     * result depends on YHCConfMember equality. A null argument is replaced only locally, so the
     * caller's list is left untouched in that case.
     */
    private static void addSelfToMembers(List<YHCConfMember> members) {
        if (members == null) {
            members = new ArrayList<YHCConfMember>();
        }
        YHCConfMember selfMember = new YHCConfMember();
        selfMember.setPhoneNum(AppMgr.getPhoneNumber());
        selfMember.setAccount(AppMgr.getUserId());
        selfMember.setName(AppMgr.getUserName());
        if (!members.contains(selfMember)) {
            members.add(0, selfMember);
        }
    }

    public static void searchRooms() {
        synchronized (ConferenceService.class) {
            setSearchRoomListener(new OnSearchRoomListListener() {
                @Override
                public void onRoomListResult(boolean unSignedSpan, List<ConfRoom> roomList, String message) {
                }
            });

        }
    }


    /**
     * Edits a reserved meeting. A beginTime of -1 sends an empty time string, and the -1 values
     * for the numeric fields are passed in place of real settings. A missing manager gives result
     * 171139.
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
     * Changes only the topic, which is read from the first inviteList entry. Every other field is
     * sent as -1 or an empty string. An empty list sends the info with no topic.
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
     * Renames a past meeting through the history API, again taking the topic from the first
     * inviteList entry. A missing manager gives result 400.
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
     * An empty confId does nothing and never calls the listener. A missing manager calls the
     * listener directly with error 400, so the listener must not be null on that path.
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
     * maps to 400 with a toast. A network failure is only logged and the callback is not invoked,
     * so a caller waiting on it, such as the create-then-join flow, will not proceed.
     */
    public static void transferConfFile(String confId, List<String> fileList, boolean isGroup, String groupId, boolean needCancel, final OnActionResultCallBack callback) {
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
                        }
                    });

        }

    }

    /**
     * Returns null for a null list despite the annotation; callers turn that into an empty string.
     * Members with an account are sent by account id (idType 2), and the rest by phone number
     * (idType 1).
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
                            : YHCConferenceHelper.getDisplayName(YHCConferenceMgr.getInstance().context,hasAccount ? member.getAccount() : member.getPhoneNum(),
                             hasAccount ? member.getAccount() : member.getPhoneNum(), hasAccount ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM));
                    // Account members marked for an outside call also carry their phone number so
                    // the call can reach it.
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
        if (conferenceMgr == null || TextUtil.isEmpty(confId)) {
            MTAReportUtils.getInstance().reportManagerUnavailable();
            if (back != null) {
                back.onResult(400);
            }
            return;
        }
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
        instance.conferenceState = 1;

        // Conference ids starting with "020" are joined as call type 6; every other id, including
        // transferred conference numbers, uses call type 7. The type is set on the shared manager
        // before each join, so it must come before joinConference.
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
        conferenceMgr.joinConference(conferenceJoinInfo, -1, instance.roleState, (error,conference)->{
            MTAReportUtils.getInstance().reportError(error);
            instance.conferenceState = 0;
            LogUtil.d(".ConferenceService", "joinconference " + error.errorCode);
            // The caller's callback receives every result code before any local state is applied,
            // so it runs before the view and singleton are updated.
            if (back != null) {
                back.onResult(error.errorCode);
            }
            // Both 200 and 0 count as success, but onJoinResult below reports success only for
            // 200.
            if ((error.errorCode == 200 || error.errorCode == 0) && conference != null) {
                instance.callState = conference.getMaxPublishVoiceMember();
                instance.roleState = (int) conference.getMediaType();
                NetMeetingMember selfMember = getSelfMember();
                if (selfMember != null) {
                    selfMember.setDeviceType(conference.getMultiTerminal() == 1 ? ECDeviceType.ANDROID_PHONE : null);
                }
                // For a pending invite join with no view attached, it returns early and skips the
                // rest of the state setup, including onJoinResult.
                if (isJoinPending()) {
                    if(instance!=null&& instance.conferenceView!=null) {
                        instance.conferenceView.onStartResult(true);
                    }else{
                        LogUtil.e(".ConferenceService","inviter join instance is null or mUIStab is null");
                        return;
                    }
                }
                applyConferenceState(conference.getState(), false);
                // Only the host (role 1) takes the live start time as the timer origin. An
                // unparseable time leaves the previous value in place.
                if (instance.conferenceRole == 1) {
                    // 主持人才开始计时
                    Date date = TimePickerUtil.parseDate(conference.getLiveStartTime(), "yyyy-MM-dd HH:mm:ss");
                    if (date != null) {
                        instance.conferenceStartTime = date.getTime();
                    }
                }
                if(instance==null||instance.conferenceView==null){
                    return ;
                }

                String wbInfo = conference.getWbInfo();
                // A whiteboard share is restored on join only when wbInfo is non-empty and does
                // not contain "stop".
                if (!TextUtil.isEmpty(wbInfo) && !wbInfo.contains("stop")) {
                    ConfWbInfo info = instance.parseWhiteboardInfo(wbInfo);
                    instance.showWhiteboardShare(info);
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_START_SHARE_WBSS);
                }

                instance.creatorInfo = conference.getCreator();
                instance.conferenceId = !TextUtil.isEmpty(conference.getConferenceId()) ? conference.getConferenceId() : confId;
                instance.conferenceName = conference.getChatGroupId();
                instance.allowCallOut = conference.getAllowCallOut() == 1;
                instance.defaultMaxMember = conference.getMaxMember();
                // The value is the seconds elapsed since creation for instant meetings
                // (reserveEnable 0), and since the reserved start time otherwise.
                instance.recommendRoomId = conference.getReserveEnable() == 0 ? getElapsedSecondsSince(conference.getCreateTime()) : getElapsedSecondsSince(conference.getReserveStartTime());
                instance.inviteMode = conference.getMemberJoinState();
                applyMemberJoinState(false);
                instance.confTitle = conference.getConfName();
                instance.inviteAccounts = conference.getTelNums();
                instance.confHandle = getConferenceTime(conference);

                instance.conferenceView.onConferenceEvent(MeetingEvent.JOINED,"");
                instance.inviteList = null;
                instance.conferenceTitle = conference.getConfTopic();

                if (YHCConferenceMgr.getInstance().chatGroupHandler != null) {
                    // The chat group is opened only for ordinary joins without a device user id
                    // and only when the conference has a chat group id.
                    if (TextUtil.isEmpty(deviceUserId) && !TextUtils.isEmpty(instance.conferenceName)) {
                        YHCConferenceMgr.getInstance().chatGroupHandler.onChatGroup(getInstance().conferenceName);
                    }

                }
            } else if (error.errorCode == 814006) {
                ConfToasty.error("加入失败,会议已结束");
                resetConference();

            } else if (error.errorCode == 814011) {
                ConfToasty.error("加入失败,会议成员已满");
                resetConference();
            }else if(error.errorCode == 814012){
                ConfToasty.error("主持人已将会议加锁,不能进入会议");
                resetConference();
            } else {
                ConfToasty.error("加入失败 " + error.errorCode);
                resetConference();
            }

            if (instance != null && instance.conferenceView != null) {
                instance.conferenceView.onJoinResult(error.errorCode == 200);
            }
        });
    }

    /**
     * Clears the pending flag, reports a failed start to any attached view and resets the
     * conference state. It is safe to call when no view is attached.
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
     * Reads inviteMode as bit flags: 4 enables mute and 64 allows unmuting. Capture is started
     * only for conference ids that do not begin with "0".
     */
    private static void applyMemberJoinState(boolean isFromInvite) {
       boolean enableMute = hasFlag(instance.inviteMode, 4);
        boolean allowUnmute = hasFlag(instance.inviteMode, 64);
        if (!TextUtil.isEmpty(instance.conferenceId) && !instance.conferenceId.startsWith("0")) {
            startCapture(allowUnmute, enableMute, isFromInvite);
        }
    }
}
