package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.GroupService3;
import com.yuntongxun.ecsdk.core.service.GroupServiceCallback;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * Process-wide facade over the group service: every operation checks its arguments locally,
 * forwards to the service, and reports the result through the listener. A successful service
 * result is handed to CallbackDispatcher; a local validation failure, a service error code or a
 * RemoteException is reported straight to the listener instead.
 */
public class GroupManagerImpl implements ECGroupManager {

    static final String TAG = Logger2.a(GroupManagerImpl.class);


    /**
     * Holds one instance until release() clears it; getInstance ignores its arguments while an
     * instance exists.
     */
    private static GroupManagerImpl instance = null;
    private final ECSdkCore sdkConfig;
    private final Context appContext;
    private GroupService3 groupService;
    protected final GroupServiceCallback groupServiceCallback;

    /**
     * The callback forwarder is created before the service check, so it exists even if
     * registration fails. A RemoteException during registration is only logged, which leaves the
     * manager built but never registered for events.
     */
    private GroupManagerImpl(Context context, GroupService3 groupService , ECSdkCore configuration) {
        this.groupServiceCallback = new GroupEventForwarder(this);
        this.appContext = context.getApplicationContext();
        this.sdkConfig = configuration;
        try {
            this.groupService = groupService;
            // A null service fails here instead of at the first call, where every method would
            // otherwise throw a NullPointerException.
            if (this.groupService == null) {
                throw new IllegalArgumentException("IGroupService null");
            }
            this.groupService.register(this.groupServiceCallback);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static synchronized GroupManagerImpl getInstance(Context context, GroupService3 groupService , ECSdkCore configuration) {
        if (GroupManagerImpl.instance == null) {
            instance = new GroupManagerImpl(context, groupService , configuration);
        }
        return instance;
    }

    /**
     * Unregisters the callback and drops the service. The next getInstance then builds a fresh
     * manager. If unregistering throws, the service reference is kept but the singleton is still
     * cleared.
     */
    public final void release() {
        if (this.groupService != null) {
            try {
                this.groupService.unregister(this.groupServiceCallback);
                this.groupService = null;
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Cleared outside the try, so a failed unregister still lets the next getInstance build a
        // new manager.
        instance = null;
    }

    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType type, String inviter, OnAckInviteJoinGroupRequestListener listener) {
        // Every path either returns after dispatching success or reaches the listener call at the
        // end with this code; 170013 marks a RemoteException.
        int retValue;
        // A null ack type is treated as agreement rather than rejected.
        if (type == null) {
            type = ECAckType.AGREE;
        }
        if (StringUtils.i(groupId) || StringUtils.i(inviter)) {
            Logger2.a(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, inviter, type);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(StringUtils.b(170002), groupId);
                return;
            }
            return;
        }
        try {
            // Single-inviter form: the inviter goes in the third argument with mode 1. The list
            // form below swaps the positions and uses mode 2.
            RetValue ret = RetValue.parse(this.groupService.encodeAck(groupId, type.name(), inviter, 1, "11"));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(StringUtils.b(retValue), groupId);
        }
    }

    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType type, String[] inviters, OnAckInviteJoinGroupRequestListener listener) {
        int retValue;
        if (type == null) {
            type = ECAckType.AGREE;
        }
        // A missing group id or an inviter array rejected by StringUtils.a fails with 170002
        // without reaching the service.
        if (StringUtils.i(groupId) || StringUtils.a(inviters)) {
            Logger2.a(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, inviters, type);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(StringUtils.b(170002), groupId);
                return;
            }
            return;
        }
        // Each inviter is followed by a comma, and the trailing comma is kept because the
        // substring spans the whole buffer: {"a","b"} becomes "a,b,".
        StringBuilder sb = new StringBuilder();
        for (String inv : inviters) {
            sb.append(inv).append(",");
        }
        String inviter = sb.substring(0, sb.length());
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeAck(groupId, type.name(), "11", 2, inviter));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(StringUtils.b(retValue), groupId);
        }
    }

    @Override
    public void ackJoinGroupRequest(String groupId, String memberId, ECAckType type, OnAckJoinGroupRequestListener listener) {
        int retValue;
        // Unlike ackInviteJoinGroupRequest, a null ack type is rejected here instead of defaulting
        // to AGREE.
        if (StringUtils.i(groupId) || StringUtils.i(memberId) || type == null) {
            Logger2.a(TAG, "ack join group error [groupId %s member %s type %s]", groupId, memberId, type);
            if (listener != null) {
                listener.onAckJoinGroupRequestComplete(StringUtils.b(170002), groupId, memberId);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.decodeAck(groupId, memberId, type.name()));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, memberId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on ackJoinGroupRequest");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onAckJoinGroupRequestComplete(StringUtils.b(retValue), groupId, memberId);
        }
    }

    @Override
    public void ackJoinGroupRequest(String groupId, String[] members, ECAckType type, OnAckJoinGroupRequestListener listener) {
        // Members are sent as one comma-separated list
        String joinedMembers = null;
        // A null array passes null on, so the single-member overload reports 170002 for it. An
        // empty array joins to "" and is presumably rejected the same way by StringUtils.i.
        if (members != null) {
            joinedMembers = TextUtils.join(",", members);
        }
        ackJoinGroupRequest(groupId, joinedMembers, type, listener);
    }

    @Override
    public void createGroup(ECGroup group, OnCreateGroupListener listener) {
        int retValue;
        if (group == null) {
            Logger2.a(TAG, "create group error params null");
            if (listener != null) {
                listener.onCreateGroupComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        String reason = "";
        try {
            // Name, description, city and province are checked locally; a failure reports 170012
            // with a reason text and skips the service call.
            if (!group.isGroupNameDescValid() || !group.isCityValid() || !group.isProvinceValid()) {
                retValue = 170012;
                reason = "群组参数验证错误";
            } else {
                RetValue ret = RetValue.parse(this.groupService.encodeGroup(group));
                if (ret.isSuccess()) {
                    CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(group, listener));
                    return;
                }
                retValue = ret.getRetValue();
            }
        } catch (RemoteException e) {
            retValue = 170013;
            Logger2.a(TAG, e, "get RemoteException on createGroup");
        }
        // Failure is posted to the UI thread after a 500 ms delay rather than reported
        // synchronously like most methods here.
        if (listener != null) {
            ECError error = StringUtils.a(retValue, reason);
            ECHandlerHelper.postDelayedRunnOnUI(new CreateGroupCallbackRunnable(this, listener, error, group), 500);
        }
    }

    @Override
    public void deleteGroup(String groupId, OnDeleteGroupListener listener) {
        int retValue;
        if (StringUtils.i(groupId)) {
            Logger2.a(TAG, "del group error, groupId null");
            if (listener != null) {
                listener.onDeleteGroupComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeString(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on deleteGroup");
            retValue = 170013;
        }
        // Failure is delivered on the UI thread after a 500 ms delay.
        if (listener != null) {
            ECError error = StringUtils.b(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new NotifyDeleteGroupError(this, listener, error, groupId), 500);
        }
    }

    @Override
    public void deleteGroupMember(String groupId, String memberId, OnDeleteGroupMembersListener listener) {
        int retValue;
        if (StringUtils.i(groupId) || StringUtils.i(memberId)) {
            Logger2.a(TAG, "del member  error [groupId %s members %s]", groupId, memberId);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(StringUtils.b(170002), groupId, memberId);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.decodeStringPair(groupId, memberId));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, memberId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on deleteGroupMember");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onDeleteGroupMembersComplete(StringUtils.b(retValue), groupId, memberId);
        }
    }

    @Override
    public void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener) {
        int retValue;
        // The length check adds nothing unless StringUtils.a lets an empty array through. Without
        // it, deleteCharAt below would get index -1 on an empty array.
        if (StringUtils.i(groupId) || StringUtils.a(members) || members.length <= 0) {
            Logger2.a(TAG, "del member  error [groupId %s members %s]", groupId, members);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(StringUtils.b(170002), groupId, null);
                return;
            }
            return;
        }
        // Joined with commas and the trailing comma removed: {"a","b"} becomes "a,b".
        StringBuilder sb = new StringBuilder();
        for (String m : members) {
            sb.append(m).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String mems = sb.toString();
        try {
            RetValue ret = RetValue.parse(this.groupService.decodeStringPair(groupId, mems));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, mems, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on deleteGroupMember");
            retValue = 170013;
        }
        if (listener != null) {
            // The failure callback passes null for the members, not the joined string used on
            // success.
            listener.onDeleteGroupMembersComplete(StringUtils.b(retValue), groupId, null);
        }
    }

    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus status, OnForbidMemberSpeakStatusListener listener) {
        int retValue;
        if (StringUtils.i(groupId) || StringUtils.i(member) || status == null) {
            Logger2.a(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(StringUtils.b(170002), groupId, member);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeSpeakStatus(groupId, member, status.name()));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, member, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on forbidMemberSpeakStatus");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onForbidMemberSpeakStatusComplete(StringUtils.b(retValue), groupId, member);
        }
    }

    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, com.yuntongxun.ecsdk.im.ESpeakStatus status, OnForbidMemberSpeakStatusListener listener) {
        if (StringUtils.i(groupId) || StringUtils.i(member) || status == null) {
            Logger2.a(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(StringUtils.b(170002), groupId, member);
                return;
            }
            return;
        }
        forbidMemberSpeakStatus(groupId, member, status.getOperation() == 2 ? ESpeakStatus.PROHIBIT_SPEAK : ESpeakStatus.ENABLE_SPEAK, listener);
    }

    @Override
    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
        int retValue;
        if (StringUtils.i(groupId)) {
            Logger2.a(TAG, "get group detail error, groupId null");
            if (listener != null) {
                listener.onGetGroupDetailComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.decodeString(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on getGroupDetail");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onGetGroupDetailComplete(StringUtils.b(retValue), null);
        }
    }

    // The int confirm flag is ignored; invitations always need confirmation
    @Override
    public void inviteJoinGroup(String groupId, String reason, String[] member, int confirm, OnInviteJoinGroupListener listener) {
        // The int confirm value is never read.
        inviteJoinGroup(groupId, reason, member, InvitationMode.NEED_CONFIRM, listener);
    }

    @Override
    public void inviteJoinGroup(String groupId, String reason, String[] member, InvitationMode confirm, OnInviteJoinGroupListener listener) {
        int result;
        if (StringUtils.i(groupId) || StringUtils.a(member) || confirm == null) {
            Logger2.a(TAG, "invite member  error [groupId %s members %s  confirm %s ]", groupId, member, confirm);
            if (listener != null) {
                listener.onInviteJoinGroupComplete(StringUtils.b(170002), groupId, member);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeInvitation(groupId, reason, member, confirm.name()));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, member, listener));
                return;
            }
            result = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on inviteJoinGroup");
            result = 170013;
        }
        if (listener != null) {
            listener.onInviteJoinGroupComplete(StringUtils.b(result), groupId, member);
        }
    }

    @Override
    public void joinGroup(String groupId, String reason, OnJoinGroupListener listener) {
        int retValue;
        if (StringUtils.i(groupId)) {
            Logger2.a(TAG, "join group  error, groupId null");
            if (listener != null) {
                listener.onJoinGroupComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeStringPair(groupId, reason));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on joinGroup");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onJoinGroupComplete(StringUtils.b(retValue), null);
        }
    }

    @Override
    public void modifyGroup(ECGroup groupInfo, OnModifyGroupListener listener) {
        int retValue;
        if (groupInfo == null) {
            Logger2.a(TAG, "modify group error params null");
            if (listener != null) {
                listener.onModifyGroupComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        String reason = "";
        try {
            if (!groupInfo.isGroupNameDescValid() || !groupInfo.isCityValid() || !groupInfo.isProvinceValid()) {
                retValue = 170012;
                reason = "群组参数验证错误";
            } else {
                RetValue ret = RetValue.parse(this.groupService.decodeGroup(groupInfo));
                if (ret.isSuccess()) {
                    CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupInfo, listener));
                    return;
                }
                retValue = ret.getRetValue();
            }
        } catch (RemoteException e) {
            retValue = 170013;
            Logger2.a(TAG, e, "get RemoteException on modifyGroup");
        }
        if (listener != null) {
            ECError error = StringUtils.a(retValue, reason);
            ECHandlerHelper.postDelayedRunnOnUI(new NotifyModifyGroupError(this, listener, error, groupInfo), 500);
        }
    }

    @Override
    public void modifyMemberCard(ECGroupMember groupMember, OnModifyMemberCardListener listener) {
        int retValue;
        // Both the member account and the owning group id (getBelong) are required.
        if (groupMember == null || StringUtils.i(groupMember.getVoipAccount()) || StringUtils.i(groupMember.getBelong())) {
            Logger2.a(TAG, "modify group member card error [groupId %s userid %s ]", groupMember == null ? "" : groupMember.getBelong(), groupMember == null ? "" : groupMember.getVoipAccount());
            if (listener != null) {
                listener.onModifyMemberCardComplete(StringUtils.b(170002), groupMember);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeMember(groupMember));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupMember, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on modifyMemberCard");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onModifyMemberCardComplete(StringUtils.b(retValue), groupMember);
        }
    }

    /**
     * Asks for all members, using the "Yuntx_All" version marker and the largest possible time
     * value.
     */
    @Override
    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        queryGroupMembers(groupId, "Yuntx_All", Integer.MAX_VALUE, listener);
    }

    @Override
    public void queryGroupMembers(String groupId, String version, int time, OnQueryGroupMembersListener listener) {
        int retValue;
        Logger2.d(TAG, "queryGroupMembers test bugfix [groupId %s]", groupId);
        if (StringUtils.i(groupId)) {
            Logger2.a(TAG, "query group error [groupId %s]", groupId);
            if (listener != null) {
                listener.onQueryGroupMembersComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeStringIntPair(groupId, version, time));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on queryGroupMembers");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onQueryGroupMembersComplete(StringUtils.b(retValue), null);
        }
    }

    @Override
    public void queryMemberCard(String groupId, String memberId, OnQueryMemberCardListener listener) {
        int retValue;
        // The log arguments are the member id then the group id, opposite to the labels in the
        // message.
        if (StringUtils.i(memberId) || StringUtils.i(groupId)) {
            Logger2.a(TAG, "query group member card error [groupId %s userid %s ]", memberId, groupId);
            if (listener != null) {
                listener.onQueryMemberCardComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeReasonPair(groupId, memberId));
            if (ret.isSuccess()) {
                // The member id is passed before the group id here, unlike the other Callback2
                // calls, which take the group id first.
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(memberId, groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on queryMemberCard");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onQueryMemberCardComplete(StringUtils.b(retValue), null);
        }
    }

    @Override
    public void queryOwnGroups(OnQueryOwnGroupsListener listener) {
        queryOwnGroups(Target.GROUP, listener);
    }

    @Override
    public void queryOwnGroups(Target type, OnQueryOwnGroupsListener listener) {
        // Asks for all groups of this target, using the "Yuntx_All" version marker and the largest
        // possible time value.
        queryOwnGroups("Yuntx_All", type, Integer.MAX_VALUE, listener);
    }

    @Override
    public void queryOwnGroups(String version, int time, OnQueryOwnGroupsListener listener) {
        queryOwnGroups(version, Target.GROUP, time, listener);
    }

    /**
     * Only the target type is required. The version string is run through StringUtils.h before it
     * is sent, so a null version does not fail validation.
     */
    @Override
    public void queryOwnGroups(String version, Target type, int time, OnQueryOwnGroupsListener listener) {
        int retValue;
        if (type == null) {
            Logger2.a(TAG, "query group error [target null]");
            if (listener != null) {
                listener.onQueryOwnGroupsComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            version = StringUtils.h(version);
            RetValue ret = RetValue.parse(this.groupService.decodeStringIntPair(version, type.name(), time));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(null, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on queryOwnGroups");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onQueryOwnGroupsComplete(StringUtils.b(retValue), null);
        }
    }

    /**
     * Same flow as the other methods, except the listener is called inside the try and catch
     * blocks instead of after them.
     */
    @Override
    public void quitGroup(String groupId, OnQuitGroupListener listener) {
        if (StringUtils.i(groupId)) {
            Logger2.a(TAG, "quit group error [groupId %s ]", groupId);
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.b(170002), groupId);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeReason(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            int retValue = ret.getRetValue();
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.b(retValue), groupId);
                return;
            }
            return;
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on quitGroup");
            int remoteException = 170013;
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.b(remoteException), groupId);
                return;
            }
            return;
        }
    }

    @Override
    public void searchPublicGroups(ECGroupMatch matchKey, OnSearchPublicGroupsListener listener) {
        int retValue;
        // Rejected only when the key is null, or when it has neither keywords nor a search type;
        // either one alone is enough.
        if (matchKey == null || (StringUtils.i(matchKey.getKeywords()) && matchKey.getSearchType() == null)) {
            Logger2.a(TAG, "query group error, match %s", matchKey);
            if (listener != null) {
                listener.onSearchPublicGroupsComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeMatch(matchKey));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(null, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on searchPublicGroups");
            retValue = 170013;
        }
        if (listener != null) {
            ECError error = StringUtils.b(retValue);
            // Failure is delivered on the UI thread after a 500 ms delay.
            ECHandlerHelper.postDelayedRunnOnUI(new NotifySearchPublicGroupsError(this, listener, error), 500);
        }
    }

    @Override
    public void setGroupIsAnonymity(String groupId, boolean isAnonymity, OnSetGroupIsAnonymityListener listener) {
        int retValue;
        Object[] logArgs;
        if (StringUtils.i(groupId)) {
            Object[] args = new Object[2];
            args[0] = groupId;
            args[1] = Boolean.valueOf(isAnonymity);
            logArgs = args;
            Logger2.a(TAG, "set group is Anonymity fail groupId %s , isAnonymity %b", logArgs);
            if (listener != null) {
                listener.onSetGroupIsAnonymity(StringUtils.b(170002), groupId);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.applyAnonymity(groupId, isAnonymity));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on setGroupIsAnonymity");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onSetGroupIsAnonymity(StringUtils.b(retValue), groupId);
        }
    }

    @Override
    public void setGroupMemberRole(String groupId, String member, ECGroupMemberRole memberRole, OnSetGroupMemberRoleListener listener) {
        int retValue;
        // The explicit null check is redundant with StringUtils.i but harmless; an invalid group
        // id reports null rather than the id.
        if (groupId == null || StringUtils.i(groupId)) {
            Logger2.a(TAG, "setGroupMemberRole  error groupId is null");
            if (listener != null) {
                listener.onSetGroupMemberRoleComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        if (!StringUtils.i(member)) {
            try {
                // memberRole is not null-checked here, so a null role throws NullPointerException
                // before the service is called.
                RetValue ret = RetValue.parse(this.groupService.encodeMemberRole(groupId, member, memberRole.name()));
                if (ret.isSuccess()) {
                    CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupId, listener));
                    return;
                }
                retValue = ret.getRetValue();
            } catch (RemoteException e) {
                Logger2.a(TAG, e, "get RemoteException on setGroupMemberRole");
                retValue = 170013;
            }
            if (listener != null) {
                listener.onSetGroupMemberRoleComplete(StringUtils.b(retValue), groupId);
                return;
            }
            return;
        }
        // Reached only when the member is blank; it is reported with a null group id like the
        // group id check above.
        Logger2.a(TAG, "setGroupMemberRole  error member is null");
        if (listener != null) {
            listener.onSetGroupMemberRoleComplete(StringUtils.b(170002), null);
        }
    }

    @Override
    public void setGroupMessageOption(ECGroupOption groupOption, OnSetGroupMessageOptionListener listener) {
        int retValue;
        // The group id inside the option is required; the failure log text mentions quit group but
        // belongs to this call.
        if (groupOption == null || StringUtils.i(groupOption.getGroupId())) {
            Logger2.a(TAG, "quit group error [groupId %s ]", groupOption == null ? "" : groupOption.getGroupId());
            if (listener != null) {
                listener.onSetGroupMessageOptionComplete(StringUtils.b(170002), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.encodeOption(groupOption));
            if (ret.isSuccess()) {
                CallbackDispatcher.a(ret, new CallbackDispatcher.Callback2(groupOption.getGroupId(), listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.a(TAG, e, "get RemoteException on setGroupMessageOption");
            retValue = 170013;
        }
        if (listener != null) {
            listener.onSetGroupMessageOptionComplete(StringUtils.b(retValue), groupOption.getGroupId());
        }
    }
}
