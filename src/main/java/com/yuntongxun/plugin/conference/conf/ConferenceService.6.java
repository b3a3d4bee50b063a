package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnConferenceMembersActionListener;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceService {

    public static String confId;
    public static ECDeviceType deviceType;
    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    private static int elapsedCounter = -1;
    private NetMeetingMember selfMember;
    private IConferenceView conferenceView;

    private ECAccountInfo creatorInfo;

    public int joinMode = 1;
    public int roleState = 1;
    public boolean isLocked = false;

    public OnCreateConfResultListener createResultListener;

    private AlertDialog alertDialog;

    /** 会议中添加，移除或者刷新成员列表回调 */
    private OnMembersChangeListener membersChangeListener;
    /** 控制会议中的成员，比如开启发言权，禁止说话*/
    public OnConferenceMembersActionListener membersActionListener;

    public VoipSmallWindow smallWindow;
    private ECVoIPSetupManager voipSetup;
    public String conferenceId;
    public String conferenceName;
    public long conferenceStartTime;
    public int audioMode;
    public List<String> fileList;
    public String fileConfId;
    public String confHostName;
    public int conferenceLockState;
    public int bitrate;
    public ArrayList<NetMeetingMember> members = new ArrayList<>();



    private void updateSpeakerRole(ECAccountInfo member, ECConferenceEnums.ECControlMediaAction action, int status) {
        // Does nothing when the account is not in the member list. A roleId of zero or less keeps
        // the member's existing role.
        NetMeetingMember member1 = findMemberByInfo(member);
        if (member1 == null) {
            return;
        }
        if (member.getRoleId() > 0){
            member1.setRoleId(member.getRoleId());
        }

        updateMemberState(status, member1, "", null, false);

        if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator) {
            // Only the member whose request was rejected sees the rejection, and only the
            // moderator sees a participant refusing.
            if (getSelfMember().equals(member1)) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("主持人拒绝你成为发言人"));
            }

        } else if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf) {
            if (isCurrentUserModerator()) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("参会人" + member1.getNickName() + "拒绝成为发言人"));
            }
        } else if (action == ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf
                || action == ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
            if (selfMember == member1) {
                instance.conferenceView.showTip("您已成为发言人");
            } else {
                instance.conferenceView.showConferenceLog(new ConferenceLog("参会人" + member1.getNickName() + "成为发言人"));
            }
        }
    }


    /**
     * 设置锁定会议状态、
     */
    public static void lockConference(int state, ECConferenceManager.OnLockConferenceListener onLockConferenceListener) {

        // Returns without calling the listener when there is no conference id. Callers get no
        // callback in that case.
        if (TextUtil.isEmpty(instance.conferenceId)) {
            return;
        }

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        // Without a conference manager the listener still gets an error with code 400, so the
        // caller's flow can continue.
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

        // A room id of -1 or a missing user id means there is no whiteboard room, so the share
        // state is left untouched.
        if (infoJson == null || infoJson.getRoomId() == -1 || infoJson.getUserId() == null) {
            return;
        }
        CustomWbssManager.getInstance().setWbssState(1);
        CustomWbssManager.getInstance().setRoomInfo(infoJson);

        NetMeetingMember member = findMemberByAccount(infoJson.getUserId(), infoJson.getDeviceType());
        // This tip is shown even when conferenceView is null, unlike the member-based tip below.
        if (!TextUtil.isEmpty(infoJson.getUserName()))
            instance.conferenceView.showTip(infoJson.getUserName() + "发起白板共享");
        if (member != null && instance.conferenceView != null) {
            String nickName = member.getNickName();
            instance.conferenceView.showTip(TextUtil.isEmpty(nickName) ? "" : nickName + "发起白板共享");
            // The moderator log needs both the account and the device type to match the creator.
            // The same account on another device is logged by nickname instead.
            if (creatorInfo != null && infoJson.getUserId().equals(creatorInfo.getAccountId()) && infoJson.getDeviceType() == creatorInfo.getDeviceType()) {
                instance.conferenceView.showConferenceLog(new ConferenceLog("主持人发起白板共享"));
            } else {
                instance.conferenceView.showConferenceLog(new ConferenceLog(TextUtil.isEmpty(nickName) ? "" : nickName + "发起白板共享"));
            }
        }
    }

    public ConfWbInfo parseWhiteboardInfo(String value) {
        ConfWbInfo message = new ConfWbInfo();

        // On a malformed field, parsing stops at that field. Fields already read are kept and the
        // rest keep their defaults, so the caller always gets a non-null object.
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
        String password = "123456";
        String roomtype = "1";
        String boardtype = "1";

        //拼接参数
        JSONObject object = new JSONObject();
        try {
            // Numbers are written as strings. Reading them back through getInt still works, since
            // the JSON library converts numeric strings.
            object.put("roomID", roomID + "");
            object.put("password", password);
            object.put("userid", userId);
            object.put("roomtype", roomtype);
            object.put("boardtype", boardtype);
            object.put("userName", userName);
            // deviceType is left out when null. The parser then leaves the device type unset.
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
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null || TextUtil.isEmpty(instance.conferenceId)) {
            return;
        }

        // Builds the start request from the room info stored earlier by showWhiteboardShare.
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
        if (members == null || member == null) {
            return;
        }
        for (NetMeetingMember mem : members) {
            if (mem != null && mem.equals(member)) {
                if (member.getRoleId() > 0){
                    mem.setRoleId(member.getRoleId());
                }
                instance.updateMemberState(status, mem, "", null, false);

                // The creator is replaced only when the member is active and carries role 1 or 2.
                // A role id of 0 passes no role change and so keeps the old creator.
                if (mem.active() && (member.getRoleId() == 1 || member.getRoleId() == 2)) {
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
        if (members == null || member == null) {
            return;
        }
        for (NetMeetingMember mem : members) {
            if (mem != null && mem.equals(member)) {
                // A non-empty remark takes priority over the display nickname, so renames do not
                // overwrite it.
                if (TextUtil.isEmpty(mem.getRemark())) {
                    mem.setNickName(nickName);
                }
                break;
            }
        }
    }

    public void setMembersChangeListener(OnMembersChangeListener membersChangeListener) {
        this.membersChangeListener = membersChangeListener;
    }

    public void setMembersActionListener(OnConferenceMembersActionListener membersActionListener) {
        this.membersActionListener = membersActionListener;
    }


    public static boolean hasFlag(int state, int flag) {
        // A flag counts as set when any of its bits overlap the state. For example, hasFlag(6, 2)
        // is true and hasFlag(4, 2) is false. A zero flag is never set, and a negative state with
        // the sign bit in the flag can come out as a negative number and read as false.
        return (state & flag) > 0;
    }

    public static void switchLoudSpeaker() {
        refreshVoipManager();
        if (instance == null || instance.voipSetup == null) {
            LDLogger.error(".ConferenceService", "set hand free error : CallSetInterface null");
            return;
        }
        // Toggles against the live speaker state rather than a cached flag.
        instance.voipSetup.enableLoudSpeaker(!instance.voipSetup.getLoudSpeakerStatus());
    }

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

    public static boolean isLoudSpeakerOn() {
        boolean isHandsfreeOn = false;
        refreshVoipManager();
        if (instance == null || instance.voipSetup == null) {
            LDLogger.error(".ConferenceService", "get hand free error : CallSetInterface null");
        } else {
            isHandsfreeOn = instance.voipSetup.getLoudSpeakerStatus();
            // The join mode mirrors the speaker: 1 when the loudspeaker is on, 0 when it is off.
            instance.joinMode = isHandsfreeOn ? 1 : 0;
        }
        return isHandsfreeOn;
    }

    /**
     * 设置麦克风
     */
    public static void setMicrophoneState(boolean enable, boolean isEvent) {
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

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            // The callback gets 400 when there is no conference manager, matching lockConference.
            actionResultCallBack.onResult(400);
            ConfToasty.error("请检查网络");
            return;
        }
        if (enable) {
            // Passes 0 as the second argument for both publish and cancel.
            ConferenceService.publishVoiceInConference(conferenceManager, 0, actionResultCallBack);
        } else {
            ConferenceService.cancelVoiceInConference(conferenceManager, 0, actionResultCallBack);
        }
    }

    private static void refreshVoipManager() {
        if (instance != null) {
            instance.voipSetup = ECDevice.getECVoIPSetupManager();
        }
    }

    private boolean isMatchingMeetingNo(String meetingNo) {
        if (BackwardSupportUtil.isNullOrEmpty(this.conferenceId) || BackwardSupportUtil.isNullOrEmpty(meetingNo)) {
            return false;
        }

        // Matching is loose. Either id may contain the other at its start, at its end or anywhere
        // inside, so "12345" matches the meeting number "012345". An empty id on either side never
        // matches.
        return meetingNo.startsWith(this.conferenceId) || this.conferenceId.endsWith(meetingNo) || meetingNo.contains(this.conferenceId);
    }

    private void removeMember(ECAccountInfo ministerAccount, ECConferenceEnums.ECControlMediaAction intentAction) {

        if (ministerAccount == null) {
            return;
        }
        NetMeetingMember member = null;
        // Only the first matching member is marked EXIT and removed. If no member matches,
        // remove(null) leaves the list unchanged, unless the list holds a null entry.
        final Iterator<NetMeetingMember> memberIterator = members.iterator();
        while (memberIterator.hasNext()) {
            final NetMeetingMember temp = memberIterator.next();
            if (temp != null && temp.equals(ministerAccount)) {
                member = temp;
                member.type = NetMeetingMember.Type.EXIT;
                member.setRender(false);
                // The exit log is skipped for multimedia-remove actions, so a media-only removal
                // is not reported as the member leaving.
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
     * group listener is told before conferenceName is nulled. Fields return to their start values,
     * for example joinMode 1, roleState 1, timeoutSec 90 and defaultMaxMember 5.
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

        releaseVoIPCall();
        if (instance.members != null) {
            instance.members.clear();
        }
        // A room id of -1 means no whiteboard room was joined, so there is nothing to leave.
        if (CustomWbssManager.getInstance().getRoomId() != -1) {
            FunManager.leaveRoom2(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
        }
        CustomWbssManager.getInstance().resetState();
        instance.confCreated = false;
        instance.conferenceId = null;
        instance.isHost = false;
        instance.confDisplayId = null;
        instance.resetCapture();
        instance.defaultMaxMember = 5;
        instance.confHandle = -1L;
        elapsedCounter = -1;
        instance.isActive = false;
        instance.allowCallOut = false;
        instance.conferenceView = null;
        // The sync listener is only told about a named conference, and only when a listener is
        // set.
        if (!TextUtil.isEmpty(instance.conferenceName)) {
            if (YHCConferenceMgr.getInstance().confSyncGroupListener != null)
                YHCConferenceMgr.getInstance().confSyncGroupListener.removeConference(instance.conferenceName);
        }
        instance.conferenceName = null;
        instance.creatorInfo = null;
        instance.inviteList = null;
        instance.micEnabled = false;
        instance.cameraIndex = 0;
        instance.joinMode = 1;
        instance.confType = 0;
        instance.confLogs = null;
        instance.layoutMode = 1;
        instance.selfMember = null;
        instance.conferenceStartTime = -1L;
        confId = null;
        deviceType = null;
        instance.confMembers = null;
        instance.hasJoined = false;
        instance.recommendRoomId = null;
        instance.confTitle = null;
        instance.confHostName = null;
        instance.conferenceLockState = 0;
        instance.roomType = 0;
        instance.bitrate = 0;
        instance.conferenceRole = 0;
        instance.audioMode = 0;
        instance.fileList = null;
        instance.fileConfId = null;
        instance.timeoutSec = 90;
        instance.mediaPort = 0;
        instance.frameCount = 0;
        instance.conferenceState = 0;
        instance.pollInterval = 0;
        instance.inviteAccounts = null;
        instance.roleState = 1;
        instance.isLocked = false;
        instance.callState = 0;
        alertDialog = null;
    }

    /**
     * 解析状态
     */
    public static void parseConferenceState(int state, boolean eventNotify) {
        // Negative states are ignored entirely, so nothing below is reset by them.
        if (state < 0) {
            return;
        }

        if (ConferenceService.hasFlag(state, 2)) {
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
        if (ConferenceService.hasFlag(state, 4)) {
            // 锁定共享
            if (instance.bitrate == 0) {
                instance.bitrate = 1;
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人开启共享锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("开启共享锁");
                }
            }
        } else {// 解锁共享
            if (instance.bitrate == 1) {
                instance.bitrate = 0;
                if (eventNotify && !isCurrentUserModerator())
                    ConfToasty.info("主持人已解除共享锁");
                else if (eventNotify && isCurrentUserModerator()) {
                    ConfToasty.info("已解除共享锁");
                }
            }
        }

        // Leaving bit 32 only sends VAR_STOP_SHARE_PC when confType was 1. conferenceView must be
        // non-null at that point, because this call has no null check.
        if (ConferenceService.hasFlag(state, 32)) {

            if (instance.confType == 0) {
                instance.confType = 1;
            }
        } else {
            if (instance.confType == 1) {
                instance.confType = 0;
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_STOP_SHARE_PC);
            }
        }
        // The whiteboard lock or unlock broadcast is sent once per transition, not on every state
        // push.
        if (ConferenceService.hasFlag(state, 8)) {
            if (instance.roomType == 0) {
                instance.roomType = 1;
                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.wbss_operate_lock");
            }
        } else {
            if (instance.roomType == 1) {
                instance.roomType = 0;
                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.wbss_operate_unlock");
            }
        }

        // audioMode and conferenceRole follow their bits directly on every call, with no
        // transition check.
        if (ConferenceService.hasFlag(state, 16)) {
            instance.audioMode = 1;
        } else {
            instance.audioMode = 0;
        }
        if (ConferenceService.hasFlag(state, 128)) {
            instance.conferenceRole = 1;
        } else {
            instance.conferenceRole = 0;
        }
        // isLocked is the inverse of bit 256: the bit set means unlocked. The view and the
        // listener hear 7 on unlock and 6 on lock, only on a change.
        if (ConferenceService.hasFlag(state, 256)) {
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

    public void updateMemberState(int state, NetMeetingMember member, String remark, ECConferenceEnums.ECControlMediaAction intentAction, boolean appState) {

        // Invalid members and members with an empty account are dropped. The account check comes
        // after the log line, so those states still appear in the log.
        if (isInvalidMember(member)) {
            return;
        }

        LogUtil.e(".ConferenceService", "account = " + member.getAccount() + " state = " + state);

        if (TextUtil.isEmpty(member.getAccount())) {
            return;
        }

        // The branches are checked in a fixed order, so a state carrying several of these bits
        // takes only the first match. For example, 1024 | 256 = 1280 leaves the member as INVITE
        // and skips the in-call handling.
        if (ConferenceService.hasFlag(state, 1024)) {
            member.type = NetMeetingMember.Type.INVITE;
        } else if (ConferenceService.hasFlag(state, 512)) {
            // 拒绝
            member.type = NetMeetingMember.Type.REJECT_INVITE;
            LogUtil.e(".ConferenceService", "handlerMemberState " + remark);
            applyMemberStatus(member, remark);
        } else if (ConferenceService.hasFlag(state, 256)) {
            // 正在通话
            int conferenceReason = 0;
            ECAccountInfo ecAccountInfo = new ECAccountInfo();
            // Mobile members are reported under their landline number when one is set, otherwise
            // under their account. All other members use their account.
            ecAccountInfo.setAccountId(member.isMobile() ? !TextUtil.isEmpty(member.getLandNum()) ? member.getLandNum() : member.getAccount() : member.getAccount());
            ecAccountInfo.setDeviceType(member.getDeviceType());
            // Uses "你已" when the member is the logged-in account, so the join log reads in the
            // second person.
            String nickName = member.getAccount().equals(AppMgr.getAccount()) ? "你已" : member.getNickName();
            final NetMeetingMember mem = member;
            // The join log and join event only fire when the member goes from INVITE or OFF_LINE
            // to IN through a plain state push (appState false). This check must run before type
            // is set to IN below, or every member would look already joined.
            if ((mem.type == NetMeetingMember.Type.INVITE
                    || mem.type == NetMeetingMember.Type.OFF_LINE)
                    && !appState) {
                conferenceReason = 1;
                if (instance.conferenceView != null) {
                    instance.conferenceView.showConferenceLog(new ConferenceLog(RongXinApplicationContext.getContext().getString(R.string.phone_msg_join, nickName)));
                }
            }
            mem.markSpeaker(ConferenceService.hasFlag(state, 64));
            mem.type = NetMeetingMember.Type.IN;
            // Video render state is only touched on an app-state sync or on publish or
            // stop-publish actions. Other state pushes leave the current render flag as it is,
            // even when bit 4 is clear.
            if (appState
                    || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo == intentAction
                    || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish == intentAction) {

                if (ConferenceService.hasFlag(state, 4)) {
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
            // The two request types below are set after IN, so they override it. When their bits
            // clear, the member falls back to IN only if it still holds that same type.
            if (ConferenceService.hasFlag(state, 131072)) {
                member.type = NetMeetingMember.Type.APPLY_SPOKES_SELF;
                if (instance.conferenceView != null && isCurrentUserModerator()) {
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_MEMBER_REQUEST_TO_SPOKES, ecAccountInfo);
                }
            } else if (member.type == NetMeetingMember.Type.APPLY_SPOKES_SELF) {
                member.type = NetMeetingMember.Type.IN;
            }

            if (ConferenceService.hasFlag(state, 65536)) {
                member.type = NetMeetingMember.Type.TO_SPOKES_BY_OTHER;
            } else if (member.type == NetMeetingMember.Type.TO_SPOKES_BY_OTHER) {
                member.type = NetMeetingMember.Type.IN;
            }
            if (instance.conferenceView != null && appState) {
                if (ConferenceService.hasFlag(state, 8)) {
                    instance.confType = 1;
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_START_SHARE_PC, ecAccountInfo);
                }
            }
            // Members are added to the list only on a real join, and contains() keeps a repeated
            // push from adding the same member twice.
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
        } else if (ConferenceService.hasFlag(state, 2048)) {
            // 离开会议
            final boolean join = member.active();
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
            // Any state without the flags above sends the member back to INVITE.
            member.type = NetMeetingMember.Type.INVITE;
        }
    }




}
