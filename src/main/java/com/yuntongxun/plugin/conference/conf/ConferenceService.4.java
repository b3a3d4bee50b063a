package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceCondition;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ConferenceService {

    public static String confId;
    public static ECDeviceType deviceType;

    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    public VoipSmallWindow smallWindow;

    /**
     * 是否允许外呼
     */
    private boolean allowCallOut;
    private IConferenceView conferenceView;
    /**
     * 成员入会方式
     */
    private int inviteMode;
    private OnMembersChangeListener membersChangeListener;
    public String confName;
    public String conferenceId;
    public boolean started;
    public List<String> inviteAccounts;
    public String confTopic;
    public int confMode;
    public ArrayList<NetMeetingMember> members = new ArrayList<>();

    public int defaultMaxMember = 5;

    private static ECConferenceMemberInfo buildMemberInfo(NetMeetingMember netMeetingMember, String nickname) {
        ECConferenceMemberInfo member = null;
        if (netMeetingMember != null) {
            member = new ECConferenceMemberInfo();
            // App data is never null here, because an empty string is substituted.
            member.setAppData(BackwardSupportUtil.isNullOrNil(netMeetingMember.getAppData()) ? "" : netMeetingMember.getAppData());
            if (!BackwardSupportUtil.isNullOrNil(netMeetingMember.getAccount())) {
                ECAccountInfo mem = new ECAccountInfo();
                mem.setAccountId(netMeetingMember.getAccount());
                mem.setEcAccountType(netMeetingMember.isMobile() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                // The nickname is applied to both the account and the member info, and only when
                // it is non-empty.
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

    private static ECConferenceMemberInfo buildMemberInfo(YHCConfMember netMeetingMember) {
        ECConferenceMemberInfo member = null;
        if (netMeetingMember != null) {
            member = new ECConferenceMemberInfo();
            // Without an account the result is an empty member info with no account attached, not
            // null. A null input returns null.
            if (!BackwardSupportUtil.isNullOrNil(netMeetingMember.getAccount())) {
                ECAccountInfo mem = new ECAccountInfo();
                mem.setAccountId(netMeetingMember.getAccount());
                // Out-call members are sent as phone-number accounts and all others as app
                // accounts.
                mem.setEcAccountType(netMeetingMember.isOutCall() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                // Roles of 0 or below are sent as -1.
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

    private static Intent createRunningIntent(boolean up, String confName, int callType, int callbackType, Boolean isVoip, String joinName, boolean isUp) {
        // This fills in a default duration of 30.
        return buildRunningIntent(up, confName, callType, callbackType, isVoip, joinName, isUp, 30);
    }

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
        // When not creating a conference, the activity is started with FLAG_ACTIVITY_NEW_TASK so
        // it can be launched from a non-activity context.
        if (!up) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void release() {
        if (instance != null) {
            instance.showSmallWindow();
        }
    }

    public static void queryMembers(String confId, ECConferenceManager.OnGetMembersListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        // When the manager is not ready, the caller's listener receives error 816001 and no query
        // is sent. With no listener, only the report is made.
        if (ecConferenceManager == null) {
            MTAReportUtils.getInstance().reportManagerNotReady();
            if (listener != null) {
                ECError error = new ECError();
                error.errorCode = 816001;
                listener.onGetMember(error, null);
            }
            return;
        }
        // A null or empty id falls back to the current conference id. The same rule applies in
        // queryConference.
        String conferenceId = BackwardSupportUtil.isNullOrNil(confId) ? instance.conferenceId : confId;
        ECConferenceFilterInfo ecConferenceFilterInfo = new ECConferenceFilterInfo();
        ecConferenceFilterInfo.setNumber(0);
        // The query asks for up to 2000 members starting at position 0, in a single page.
        ecConferenceFilterInfo.setSize(2000);
        // Without a caller listener, the default handler exits the view, may send the init event,
        // and pushes a successful non-empty list to the view.
        if (listener == null) {
            listener = new ECConferenceManager.OnGetMembersListener() {

                @Override
                public void onGetMember(ECError ecError, List<ECConferenceMemberInfo> list) {
                    MTAReportUtils.getInstance().reportResult(ecError);
                    if (instance != null && instance.conferenceView != null) {
                        instance.conferenceView.onConferenceExit();
                    }

                    // The early init event is sent only for conference ids that start with "0"
                    // while a join is pending, even before the result is checked.
                    if (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0")) {
                        if (isJoinPending()) {
                            if (instance != null && instance.conferenceView != null) {
                                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, instance.conferenceId);
                            }

                        }
                    }
                    // Only a 200 result with a non-empty list updates the member view.
                    if (ecError.errorCode == 200 && list != null && !list.isEmpty()) {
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

    public static void queryConference(String confId, ECConferenceManager.OnGetConferenceListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        // Unlike queryMembers, a missing manager here returns without calling the listener.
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
                    // Call-out permission, member limit and invite mode are stored only on a 200
                    // result. Call-out is allowed only when the value equals 1.
                    if (ecError.errorCode == 200) {
                        instance.allowCallOut = ecConferenceInfo.getAllowCallOut() == 1;
                        instance.defaultMaxMember = ecConferenceInfo.getMaxMember();
                        instance.inviteMode = ecConferenceInfo.getMemberJoinState();
                        LogUtil.e(".ConferenceService", "queryConference result is " + ecError.errorCode);
                    }
                }
            };
        }
        ecConferenceManager.getConference(conferenceId, listener);
    }

    public static String extractConferenceName(String content) {
        if (TextUtil.isEmpty(content)) {
            return "";
        }

        // The name is the text after the first space and before the last colon. For example,
        // "Invite Weekly:123" gives "Weekly".
        int begin = content.indexOf(" ");
        int end = content.lastIndexOf(":");
        return content.substring(begin + 1, end);
    }

    public static long getConferenceTime(ECConferenceInfo ecConferenceInfo) {
        String createTime;
        // A reserve flag of 0 takes the creation time. Any other value takes the reserved start
        // time.
        if (ecConferenceInfo.getReserveEnable() == 0) {
            createTime = ecConferenceInfo.getCreateTime();
        }else {
            createTime = ecConferenceInfo.getReserveStartTime();
        }
        // Both times are parsed as "yyyy-MM-dd HH:mm:ss" and returned as epoch milliseconds.
        Date date = TimePickerUtil.parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
        return date.getTime();
    }

    /**
     * 批量更新成员信息
     */
    public static void updateMeetingMembers(List<ECConferenceMemberInfo> memberInfos, boolean active) {
        List<NetMeetingMember> members = new ArrayList<>();
        for (ECConferenceMemberInfo conferenceMemberInfo : memberInfos) {
            if (conferenceMemberInfo == null) {
                continue;
            }
            ECAccountInfo memberInfo = conferenceMemberInfo.getMember();
            // Entries without account info, and entries whose version is 13, are skipped and never
            // reach the merge.
            if (memberInfo == null || conferenceMemberInfo.version == 13) {
                continue;
            }
            LogUtil.d(".ConferenceService", "onUpdataMeetingMembers  = " + memberInfo.getAccountId());
            // An existing local member is matched by account and device type, so one account on
            // two devices gives two entries.
            NetMeetingMember member = findMemberByAccount(memberInfo.getAccountId(), memberInfo.getDeviceType());
            if (member == null) {
                member = new NetMeetingMember();
                member.setAccount(memberInfo.getAccountId());
            }

            // App accounts are marked for notification and every other type is marked as mobile.
            // Flags already set on a reused member are not cleared.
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
            // A remark is looked up only for non-phone accounts other than the current user, and
            // only when the current account does not contain "vistor".
            if (memberInfo.getEcAccountType() != ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber && !AppMgr.getAccount().equals(member.getAccount())) {
              if(!AppMgr.getAccount().contains("vistor")) {
                  remark = YHCConferenceHelper.getDisplayName(RongXinApplicationContext.getContext(), "just_remark", member.getAccount(), !member.isMobile() ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM);
              }
            }
            // When a remark exists it is stored instead of the nickname. Otherwise the server user
            // name is used, falling back to the display-name lookup when that name is empty.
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
            instance.updateMemberState(conferenceMemberInfo.getState(), member, conferenceMemberInfo.getMember().getInviteResult(),null, active);
            // An active member with role 1 or 2 becomes the creator info. When several qualify,
            // the last one in the list wins.
            if (member.active() && (member.getRoleId() == 1 || member.getRoleId() == 2)) {
                instance.creatorInfo = conferenceMemberInfo.getMember();
            }
            members.add(member);
        }

        // Members are converted first and merged in a single pass at the end.
        mergeMembers(members);
    }


    public static void mergeMembers(List<NetMeetingMember> members) {
        // A null or empty input leaves the member list untouched.
        if (members == null || members.size() < 1) {
            return;
        }

        for (NetMeetingMember member : members) {
            if (instance.members.contains(member)) {
                // Equality decides the match, and the last equal entry is the one updated. Fields
                // not copied below keep their local values.
                NetMeetingMember old = instance.members.get(instance.members.lastIndexOf(member));
                old.markSpeaker(member.canSpeaker());
                old.type = member.type;
                old.setVideoSsrc(member.getVideoSsrc());
                old.setMasterInfo(member.getMasterInfo());
                // A role id of 0 or below in the update leaves the stored role unchanged.
                if (member.getRoleId() > 0) {
                    old.setRoleId(member.getRoleId());
                }

                // An existing nickname is never overwritten. Only a missing one is filled in from
                // the update.
                if (old.getNickName() == null) {
                    old.setNickName(member.getNickName());
                }

                // The remark is refreshed only when the member has an account that differs from
                // its land number.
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
        if (memberInfos == null) {
            return;
        }
            if (instance.members.size() <= 0) {
                return;
            }

            int compareCount = memberInfos.size();

            // Removal runs only when the server list is non-empty and strictly shorter than the
            // local list. For example, 3 server entries against 5 local members can drop up to 2,
            // while an empty or equal-size server list changes nothing.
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

                // Entries with this exact nickname are never removed here, whatever the server
                // list holds.
                if ("&*PC桌面共享*&".equals(removeMember.getNickName())) {
                    continue;
                }

                // The local list shrinks as members are removed, so once it is no larger than the
                // server list the loop stops. This keeps the local count from falling below the
                // server count.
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

                    // A local member is dropped only after the last server entry has been checked
                    // without a match. A null server entry in the last slot is skipped by the
                    // continue above, so it never triggers removal.
                    if (index == memberInfos.size() - 1) {
                        ECAccountInfo account = new ECAccountInfo();
                        // For phone members the reported id prefers the land number and falls back
                        // to the account when it is empty. App members always report their
                        // account.
                        String accountId = removeMember.isMobile() ? (TextUtil.isEmpty(removeMember.getLandNum()) ? removeMember.getAccount() : removeMember.getLandNum()) : removeMember.getAccount();
                        account.setAccountId(accountId);
                        account.setPhoneNumber(removeMember.getLandNum());
                        account.setDeviceType(removeMember.getDeviceType());
                        removeList.add(account);
                        // Removal goes through the iterator, which is the only way to delete from
                        // instance.members while it is being walked without a
                        // ConcurrentModificationException.
                        memberIterator.remove();
                        break;
                    }

                }
            }

            if (removeList.size() > 0) {

                // The exit event fires once with every removed account, before the optional
                // members-change listener.
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_EXIT, (ECAccountInfo[]) removeList.toArray(new ECAccountInfo[removeList.size()]));
                if (membersChangeListener != null) {
                    membersChangeListener.onMembersChanged(ConferenceEvent.VAR_EXIT, removeList);
                }
            }


    }

    /**
     * 分页查询与用户相关的会议列表。
     */
    public static void queryConferenceListByAccount(String userId, int overDue, int valid, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        queryConferenceListByAccount(userId, overDue, valid, "", "", "", onGetConferenceListWithCondition);
    }

    /**
     * 按条件分页查询与用户相关的会议列表。
     */
    public static void queryConferenceListByAccount(String userId, int overDue, int valid, String confName, String startDate, String endDate, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        // A missing manager or empty user id reports 404 through the listener and sends no query.
        // The listener must be non-null.
        if (ecConferenceManager == null || BackwardSupportUtil.isNullOrNil(userId)) {
            ECError error = new ECError();
            error.errorCode = 404;
            LogUtil.e(".ConferenceService", "getConferenceListByAccount manager or userid is null");
            onGetConferenceListWithCondition.OnGetConferenceListWithCondition(error, null);
            return;
        }

        ECConferenceCondition ecConferenceCondition = new ECConferenceCondition();
        ECConferenceFilterInfo ecConferenceFilterInfo = new ECConferenceFilterInfo();
        // A room id filter replaces the member, type and search conditions. Those conditions are
        // set only when no name is given.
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

        // A value of -1 leaves the filter's page setting at its default. The same rule applies to
        // the history query.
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
        queryHistoryConferenceList(overDue, valid, userId, "", "", "", onGetConferenceListWithCondition);
    }

    /**
     * 按条件分页查询用户的历史会议列表。
     */
    public static void queryHistoryConferenceList(int overDue, int valid, String userId, String confId, String stardate, String enddate, ECConferenceManager.OnGetConferenceListWithCondition onGetConferenceListWithCondition) {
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
        // The search-type argument is 3 without a room id and -1 with one.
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

}
