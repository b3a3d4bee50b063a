package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.Intent;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECControlMediaAction;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConferenceService {

    public static String selfAccount;
    public static ECDeviceType selfDeviceType;

    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();

    private static int elapsedCounter = -1;
    private static long elapsedMillis = 0;

    public long conferenceStartTime;
    public int confType;
    public int confSubType;
    public int memberCount;
    public int onlineCount;
    public OnCreateConfResultListener createConfListener;
    public VoipSmallWindow smallWindow;
    private IConferenceView conferenceView;
    public boolean isHost;
    public String conferenceName;
    public String conferenceId;
    public boolean isVideoConference;
    public int reserveType;
    public int remindTime;
    public int durationMinutes;
    public long confHandle = -1L;
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    public int maxVideoCount = 5;
    public int layoutMode = 1;


    private void updateVideoSsrc(ECAccountInfo info, String ssrc, int isAll, ECConferenceEnums.ECControlMediaAction action) {
        if(members == null) {
            return;
        }
        if(info != null) {
            for(NetMeetingMember member : members) {
                // Matching relies on NetMeetingMember.equals accepting an account info; only the
                // first match is updated.
                if (member != null && member.equals(info)) {
                    // A role id of zero or less from the event keeps the member's existing role.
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

    private void logMemberState(ECAccountInfo info, String state) {
        if(info == null || members == null) {
            return;
        }

        for(NetMeetingMember member: members) {
            if(member != null && member.equals(info)) {
                String status = applyMemberStatus(member, state);
                if (conferenceView != null) {
                    // With a null status the log text ends in the literal "null" after the
                    // nickname.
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
                // 107603 is a second code that also means the invite was rejected.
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
        NetMeetingMember removeMember = null;
        if(kickMembers != null && kickMembers.size() > 0) {
            for(ECConferenceMemberInfo memberInfo : kickMembers) {
                // The self check runs for every kicked entry; once self is found the conference is
                // exited and the remaining entries are not processed.
                NetMeetingMember member = getSelfMember();
                if(member != null && member.equals(memberInfo.getMember())) {
                    ConfToasty.normal("你被请出会议");
                    RongXinApplicationContext.sendBroadcast2(new Intent("com.yuntongxun.action.intent.conf_kick_off_conf"));
                    exitConference(true);
                    break;
                }
                for(NetMeetingMember mm : members) {
                    if(mm != null && mm.equals(memberInfo.getMember())) {
                        // Only the last matched member is kept, so when several are kicked at once
                        // only that one is removed from the list; the others stay with type
                        // KICK_OUT.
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
                // Removing null is harmless when no member matched.
                members.remove(removeMember);
            }
        }
    }

    private void releaseVoIPCall() {
        ECVoIPCallManager voipCallManager = ECDevice.getECVoIPCallManager();
        if(voipCallManager != null) {
            voipCallManager.setOnVoIPCallListener(null);
            // The setup manager is fetched but its result is not used.
            ECDevice.getECVoIPSetupManager();
        }
    }

    /**
     * 当前时间早于起始时间时，按调用次数每次递增一秒
     */
    public static long getElapsedSeconds() {
        long secs = 0;
        if(instance != null) {
            // confHandle starts at -1, so before it is set the difference is the current time plus
            // one and the else branch runs; only a future confHandle takes the counter path.
            long suspend = System.currentTimeMillis() - instance.confHandle;
            if(suspend < 0) {
                // The counter is shared by both elapsed-time methods and never reset here, so each
                // call while the clock is behind adds exactly one second; starting from -1, the
                // first such call returns 0, the next 1.
                elapsedCounter++;
                // The int product is widened only after multiplication; the counter would need
                // over two million calls before it overflows.
                elapsedMillis = elapsedCounter * 1000;
                secs = elapsedMillis / 1000;
            } else {
                secs = (System.currentTimeMillis() - instance.confHandle) / 1000;
            }
        }
        return secs;
    }

    public static long getElapsedSecondsSince(long beginTime) {
        long secs = 0;
        if(instance != null) {
            // A begin time ahead of the device clock falls back to the shared counter, so a caller
            // that polls once per second still sees time advance.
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
        // Roles 1, 2, 4, 5, 7 and 8 count as moderator here; unlike isModeratorMember this does
        // not require a non-empty account.
        boolean moderator = member != null && ((member.getRoleId() == 1)
                || (member.getRoleId() == 2) || (member.getRoleId() == 4)
                || (member.getRoleId() == 5) || (member.getRoleId() == 7)
                || (member.getRoleId() == 8));
        return moderator;
    }

    public static boolean isModeratorMember(NetMeetingMember member) {
        boolean moderator = member != null && !TextUtil.isEmpty(member.getAccount())
                && ((member.getRoleId() == 1)
                || (member.getRoleId() == 2)
                || (member.getRoleId() == 4)
                || (member.getRoleId() == 5)
                || (member.getRoleId() == 7)
                || (member.getRoleId() == 8));
        return moderator;
    }

    /**
     * 是无效成员
     * @param member
     * @return
     */
    public static boolean isInvalidMember(NetMeetingMember member) {
        // Roles 7, 8 and 9 are treated as invalid, so a role-7 or role-8 member is both a
        // moderator and invalid.
        boolean invalid = member == null || TextUtil.isEmpty(member.getAccount()) || member.getRoleId() == 7 || member.getRoleId() == 8 || member.getRoleId() == 9;
        return invalid;
    }

    public static boolean isPresenterMember(NetMeetingMember member) {
        boolean moderator = member != null && !TextUtil.isEmpty(member.getAccount())
                && ((member.getRoleId() == 4)
                || (member.getRoleId() == 5)
                || (member.getRoleId() == 6));
        return moderator;
    }

    /**
     * 判断当前用户是否为白板授权用户(可以操作白板)
     * @return
     */
    public static boolean isWhiteboardOwner() {
        NetMeetingMember selfMember = getSelfMember();
        ConfWbInfo roomInfo = CustomWbssManager.getInstance().getRoomInfo();
        // A match needs either the same account and device type, or the room user id equal to the
        // member's device user id.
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
        // The live list is returned, so callers that change it change service state.
        return instance == null ? null : instance.members;
    }

    /**
     * 获取有效成员，不包含桌面共享成员
     * @return
     */
    public static List<NetMeetingMember> getActiveMembers() {
        if(instance == null) {
            return null;
        }
        List<NetMeetingMember> members = new ArrayList<NetMeetingMember>();
        for(NetMeetingMember member : instance.members) {
            // The screen-share entry is identified only by this exact nickname and is always
            // excluded.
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
                    // A null or UN_KNOW device type matches any platform, and the first match
                    // wins.
                    if(deviceType == null || deviceType == ECDeviceType.UN_KNOW || deviceType == target.getDeviceType()) {
                        member = target;
                        // The index stored is the position in the full member list.
                        member.setIndex(i);
                        break;
                    }
                }
            }
        }
        return member;
    }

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
                // Unlike findMemberByAccount, the device type must be equal, so null matches only
                // members whose type is null; the last match wins.
                if(target.getAccount().equals(account)
                        && deviceType == target.getDeviceType()) {
                    member = target;
                    // This index refers to the filtered active list, not the full member list.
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
        // The assert is off on Android by default, so a null instance fails at the field access
        // below rather than here.
        assert instance != null;
        // Quitting is used when the caller passes true, when no creator info is known, or when the
        // current user holds no moderator role; only a moderator with creator info and isHost
        // false dissolves the conference.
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
        quitConferenceWithErrorToast(conferenceId, true, resultCallBack);
    }

    /**
     * 退出会议请求
     * @param conferenceId 会议ID
     * @param isShowToast  失败时是否弹提示
     * @param resultCallBack 回调
     */
    public static void quitConferenceWithErrorToast(final String conferenceId, final boolean isShowToast, final OnActionResultCallBack resultCallBack) {
        // A null id resets local state at once, but the request below is skipped as well because
        // the id is empty.
        if(conferenceId == null) {
            instance.resetConferenceState();
        }
        final ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if(confManager != null && !BackwardSupportUtil.isNullOrEmpty(conferenceId)) {
            // isHost is set before the quit request and stays set if the manager is missing or the
            // id is empty, since those cases skip the whole block.
            instance.isHost = true;
            refreshActiveMembers();
            // The SDK call runs on the shared executor and its result is delivered on the main
            // thread, so the view updates below always run on the UI thread.
            Observable.create((Observable.OnSubscribe<Object>) subscriber -> confManager.quitConference(conferenceId, (error, str) -> {
                // Only the error code is forwarded; onCompleted follows at once, so each quit
                // emits exactly one value.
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
                        // 814006 is handled the same as 200, so that code also counts as a
                        // completed exit and clears state.
                        if (code == 200 || code == 814006) {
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
                    // The callback gets the raw code in every case, including when instance is
                    // null.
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
        deleteConferenceById(conferenceId, true, show, resultCallBack);
    }

    public static void deleteConferenceById(final String conferenceId, final boolean showError, final boolean show, final OnActionResultCallBack actionCallback) {
        final ECConferenceManager confManager = ECDevice.getECConferenceManager();
        // A missing manager or empty id is reported as 816001 and still resets local state, so the
        // caller sees no callback in that case.
        if (confManager == null || BackwardSupportUtil.isNullOrEmpty(conferenceId)) {
            MTAReportUtils.getInstance().reportErrorCode(816001);
            instance.resetConferenceState();
            return;
        }
        instance.isHost = true;
        // Only the conference id is filled in; the other fields are left as built from the null
        // and -1 arguments.
        ECConferenceInfo conference = buildConferenceInfo(null, null, -1, null);
        conference.setConferenceId(conferenceId);

        confManager.deleteConference(conference, new ECConferenceManager.OnDeleteConferenceListener() {
            @Override
            public void onDeleteConference(ECError error) {
                MTAReportUtils.getInstance().report(error);
                LogUtil.e(".ConferenceService", "ecerror onDeleteConference " + error.errorCode);
                // When show is true no state is reset and no tip appears here; only the callback
                // sees the result.
                if (instance != null && !show) {
                    // As with quitting, 814006 is treated as success.
                    if (error.errorCode == 200 || error.errorCode == 814006) {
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
        // Any failed precondition is reported as 816001 instead of being sent to the server.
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
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null && !BackwardSupportUtil.isNullOrEmpty(conferenceId) && members != null) {
            // Each member becomes one entry, in list order, passed with a null second argument.
            List memberInfoList = new ArrayList<>();
            for (NetMeetingMember member : members) {
                memberInfoList.add(buildMemberInfo(member, (String) null));
            }
            manager.conferenceMediaControl(action, conferenceId, isAll, 0, memberInfoList, error -> {
                LogUtil.e(".ConferenceService", "onConferenceMediaControl isall = " + isAll + " ecerror " + error.errorCode);
                MTAReportUtils.getInstance().report(error);
                if (error.errorCode == 200) {
                    // For a whole-conference action the local mic flag is set true only for
                    // CloseSpeak, and the loading view receives that new flag.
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
                                // Asking a presenter role (4, 5 or 6) to publish video shows no
                                // waiting tip, since only the first member in the list is checked.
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
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_CloseSpeak :
                ECControlMediaAction.ECControlMediaAction_OpenSpeak;
        controlMemberMedia(member, instance.conferenceId, action, 0);
    }

    /**
     * 开关视频
     * @param member
     */
    public static void toggleMemberVideo(NetMeetingMember member, boolean forbidden) {
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_StopPublish :
                ECControlMediaAction.ECControlMediaAction_PublishVideo;
        controlMemberMedia(member, instance.conferenceId, action, 0);
    }

    /**
     * 全员禁言/解除禁言
     */
    public static void muteAllMembers(boolean forbidden, final int isAll) {
        // The mapping is inverted relative to muteMemberSpeak: forbidden=true sends OpenSpeak and
        // false sends CloseSpeak.
        ECControlMediaAction action = forbidden ? ECControlMediaAction.ECControlMediaAction_OpenSpeak :
                ECControlMediaAction.ECControlMediaAction_CloseSpeak;
        // The first member of the full list is only a carrier for the request; it throws if the
        // list is empty.
        controlMemberMedia(getMembers().get(0),instance.conferenceId, action, isAll);
    }

    /**
     * 踢出会议
     * @param member
     */
    public static void kickMember(NetMeetingMember member) {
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
        final ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null) {
            List<ECConferenceMemberInfo> memberInfoList = new ArrayList<ECConferenceMemberInfo>();
            ECConferenceMemberInfo memberInfo;
            // A null list throws here; entries are built with an empty second argument, unlike
            // media control, which passes null.
            for (NetMeetingMember member : members) {
                memberInfo = buildMemberInfo(member, "");
                memberInfoList.add(memberInfo);
            }
            manager.kickMembers(memberInfoList, instance.conferenceId, "", "", new ECConferenceManager.OnKickMemberListener() {
                @Override
                public void onKickMembers(ECError error) {
                    MTAReportUtils.getInstance().report(error);
                    // Only failures log and show a tip; a success toast does not update the member
                    // list, which is done by the kick event handler.
                    if (error.errorCode != 200) {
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
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        // An empty conference id skips the request and the listener is never called.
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
        inviteMemberToConference(member, hasVideo, true);
    }

    public static void inviteMemberToConference(NetMeetingMember member, boolean hasVideo, boolean pstn) {
        if(member == null) {
            return;
        }
        List<NetMeetingMember> beInvites = new ArrayList<NetMeetingMember>();
        beInvites.add(member);
        // Reusing an existing entry avoids adding a duplicate for the same account and platform.
        NetMeetingMember tagMember = findMemberByAccount(member.getAccount(), member.getDeviceType());
        if(tagMember == null) {
            member.type = NetMeetingMember.Type.INVITE;
            // New invitees are appended before the request is sent, so they appear in the list
            // even if the invite fails.
            instance.members.add(member);
        } else {
            tagMember.type = NetMeetingMember.Type.INVITE;
        }
        // The request carries only this one member, whether it was newly added or already present.
        inviteNetMeetingMembers(beInvites, instance.conferenceId, hasVideo, pstn);
    }

    /**
     * 发送会议成员邀请请求
     * @param beInvites 成员
     */
    public static void inviteMembers(List<NetMeetingMember> beInvites) {
        if(instance == null || (beInvites == null || beInvites.size() == 0)) {
            return;
        }
        // A null list is recreated before merging so mergeMembers always has a list to add to.
        if(instance.members == null) {
            instance.members = new ArrayList<NetMeetingMember>();
        }

        mergeMembers(beInvites);
        // Batch invites always go out without video and with pstn false.
        inviteNetMeetingMembers(beInvites, instance.conferenceId, false, false);

    }
}
