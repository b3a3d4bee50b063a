/*
 * Implements the group-management API as a client of an IGroupService. Each public method checks
 * its arguments, sends one request to the service and parses the reply into a RetValue. A
 * successful reply is registered with CallbackDispatcher together with a RequestCallback that
 * holds the listener and the request context, so the outcome reaches the listener later through
 * that path. Argument errors go to the listener at once. Service error codes and RemoteExceptions
 * go at once as well, except in four methods that post them to the UI thread after 500 ms.
 * getInstance builds one shared instance, which registers an event forwarder with the service
 * until release undoes it.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.GroupServiceCallback;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class GroupManagerImpl implements ECGroupManager {

    /**
     * Tag used by every Logger2 call in this class.
     */
    static final String TAG = Logger2.getTag(GroupManagerImpl.class);


    /**
     * The shared instance: getInstance sets it and release clears it, so a getInstance call after
     * release builds a new manager and registers again.
     */
    private static GroupManagerImpl instance = null;
    private final ECSdkCore sdkConfig;
    private final Context appContext;
    /**
     * Not final because release sets it to null after unregistering. Every request method calls
     * the service through this field.
     */
    private IGroupService groupService;
    /**
     * Created once in the constructor and reused by release, so unregister receives the same
     * object that register was given.
     */
    protected final GroupServiceCallback groupServiceCallback;

    private GroupManagerImpl(Context context, IGroupService groupService , ECSdkCore configuration) {
        // Built before the service is checked, so the field is already set when register uses it
        // below.
        this.groupServiceCallback = new GroupEventForwarder(this);
        // Only the application context is kept, so the static instance holds no reference to a
        // short-lived caller context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.sdkConfig = configuration;
        try {
            this.groupService = groupService;
            // IllegalArgumentException is not a RemoteException, so it escapes the catch below and
            // leaves getInstance. instance then stays null, and a later call with a non-null
            // service can build the manager.
            if (this.groupService == null) {
                throw new IllegalArgumentException("IGroupService null");
            }
            // A RemoteException here is only printed. The manager is still built and returned, but
            // its event forwarder is not registered.
            this.groupService.register(this.groupServiceCallback);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Synchronized so that two threads cannot both see instance as null and build two managers.
     * The arguments matter only on the first call, or the first call after release; later calls
     * return the existing manager and ignore them.
     */
    public static synchronized GroupManagerImpl getInstance(Context context, IGroupService groupService , ECSdkCore configuration) {
        if (GroupManagerImpl.instance == null) {
            instance = new GroupManagerImpl(context, groupService , configuration);
        }
        return instance;
    }

    public final void release() {
        // If unregister throws, groupService keeps its reference, but instance is still cleared
        // below, so the next getInstance creates a fresh manager anyway.
        if (this.groupService != null) {
            try {
                this.groupService.unregister(this.groupServiceCallback);
                this.groupService = null;
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        instance = null;
    }

    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType type, String inviter, OnAckInviteJoinGroupRequestListener listener) {
        int retValue;
        // A null type falls back to AGREE instead of failing. ackJoinGroupRequest, by contrast,
        // rejects a null type.
        if (type == null) {
            type = ECAckType.AGREE;
        }
        // An empty group id or inviter is reported synchronously with PARAMETER_EMPTY, and nothing
        // is sent to the service. With no listener, the call just returns.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(inviter)) {
            Logger2.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, inviter, type);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
                return;
            }
            return;
        }
        try {
            // RetValue.parse turns the service reply into a status. The ack type is sent by its
            // enum name, so AGREE goes out as "AGREE".
            RetValue ret = RetValue.parse(this.groupService.replyInviteJoinGroup(groupId, type.name(), inviter, 1, "11"));
            if (ret.isSuccess()) {
                // The listener is not called here on success. The registered RequestCallback holds
                // groupId and the listener, and CallbackDispatcher delivers the outcome to it
                // later, keyed by this RetValue.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            // Any failed call across the service boundary is mapped to SDK_INTERFACE_ACCESS_ERROR,
            // so the listener sees one code for every RemoteException.
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        // Reached only for a service error code or a RemoteException. The listener gets the error
        // on the calling thread.
        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(retValue), groupId);
        }
    }

    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType type, String[] inviters, OnAckInviteJoinGroupRequestListener listener) {
        int retValue;
        if (type == null) {
            type = ECAckType.AGREE;
        }
        // A missing group id or an inviter array rejected by StringUtils.isEmpty fails with 170002
        // without reaching the service.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isEmpty(inviters)) {
            Logger2.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, inviters, type);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String inv : inviters) {
            sb.append(inv).append(",");
        }
        String inviter = sb.substring(0, sb.length());
        try {
            // The joined inviters go in the last argument here, while the single-inviter overload
            // passes its inviter third. The integer before them also differs: 2 here, 1 there.
            RetValue ret = RetValue.parse(this.groupService.replyInviteJoinGroup(groupId, type.name(), "11", 2, inviter));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(retValue), groupId);
        }
    }

    @Override
    public void ackJoinGroupRequest(String groupId, String memberId, ECAckType type, OnAckJoinGroupRequestListener listener) {
        int retValue;
        // Unlike the inviter variant, a null type counts as missing input and is reported as
        // PARAMETER_EMPTY, just like an empty id.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(memberId) || type == null) {
            Logger2.e(TAG, "ack join group error [groupId %s member %s type %s]", groupId, memberId, type);
            if (listener != null) {
                listener.onAckJoinGroupRequestComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, memberId);
                return;
            }
            return;
        }
        try {
            // Only this single-member form reaches the service. The array overload joins its
            // members and calls this method, so a joined list arrives here as one memberId.
            RetValue ret = RetValue.parse(this.groupService.replyRequestJoinGroup(groupId, memberId, type.name()));
            if (ret.isSuccess()) {
                // The RequestCallback holds both groupId and memberId, so the later result can be
                // reported with both.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, memberId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on ackJoinGroupRequest");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onAckJoinGroupRequestComplete(StringUtils.buildError(retValue), groupId, memberId);
        }
    }

    @Override
    public void ackJoinGroupRequest(String groupId, String[] members, ECAckType type, OnAckJoinGroupRequestListener listener) {
        // Members are sent as one comma-separated list
        String joinedMembers = null;
        // A null array passes null on, so the single-member overload reports 170002 for it. An
        // empty array joins to "" and is presumably rejected the same way by StringUtils.isNullOrEmpty.
        if (members != null) {
            // TextUtils.join puts the separator only between elements, so {"a","b"} becomes "a,b".
            joinedMembers = TextUtils.join(",", members);
        }
        ackJoinGroupRequest(groupId, joinedMembers, type, listener);
    }

    @Override
    public void createGroup(ECGroup group, OnCreateGroupListener listener) {
        int retValue;
        // A null group is reported at once, before the delayed UI-thread path used for the
        // failures further down.
        if (group == null) {
            Logger2.e(TAG, "create group error params null");
            if (listener != null) {
                listener.onCreateGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        String reason = "";
        try {
            // Name and description, city and province are checked locally first. If any check
            // fails, the service is skipped and the error is built from code 170012 plus the
            // reason text set below.
            if (!group.isGroupNameDescValid() || !group.isCityValid() || !group.isProvinceValid()) {
                retValue = 170012;
                reason = "群组参数验证错误";
            } else {
                // The whole ECGroup is sent, and the same object is kept in the RequestCallback
                // for the later result.
                RetValue ret = RetValue.parse(this.groupService.createGroup(group));
                if (ret.isSuccess()) {
                    CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(group, listener));
                    return;
                }
                retValue = ret.getRetValue();
            }
        } catch (RemoteException e) {
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.e(TAG, e, "get RemoteException on createGroup");
        }
        if (listener != null) {
            ECError error = StringUtils.buildError(retValue, reason);
            // Failures found after the null check are posted to the UI thread with a 500 ms delay
            // through CreateGroupCallbackRunnable. For these failures the listener therefore never
            // runs inside createGroup.
            ECHandlerHelper.postDelayedRunnOnUI(new CreateGroupCallbackRunnable(this, listener, error, group), 500);
        }
    }

    @Override
    public void deleteGroup(String groupId, OnDeleteGroupListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "del group error, groupId null");
            if (listener != null) {
                // An empty id reports null instead of the id, and it does so at once rather than
                // after the delay used below.
                listener.onDeleteGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.deleteGroup(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on deleteGroup");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            ECError error = StringUtils.buildError(retValue);
            // Uses the same delayed UI-thread delivery as createGroup, through
            // NotifyDeleteGroupError carrying the group id.
            ECHandlerHelper.postDelayedRunnOnUI(new NotifyDeleteGroupError(this, listener, error, groupId), 500);
        }
    }

    @Override
    public void deleteGroupMember(String groupId, String memberId, OnDeleteGroupMembersListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(memberId)) {
            Logger2.e(TAG, "del member  error [groupId %s members %s]", groupId, memberId);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, memberId);
                return;
            }
            return;
        }
        try {
            // A single member goes through the same deleteGroupMembers service call that the array
            // method uses, with the one id as the whole list.
            RetValue ret = RetValue.parse(this.groupService.deleteGroupMembers(groupId, memberId));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, memberId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on deleteGroupMember");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onDeleteGroupMembersComplete(StringUtils.buildError(retValue), groupId, memberId);
        }
    }

    @Override
    public void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener) {
        int retValue;
        // The length check adds nothing unless StringUtils.isEmpty lets an empty array through. Without
        // it, deleteCharAt below would get index -1 on an empty array.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isEmpty(members) || members.length <= 0) {
            Logger2.e(TAG, "del member  error [groupId %s members %s]", groupId, members);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, null);
                return;
            }
            return;
        }
        // Each member is appended with a following comma, and the last comma is then removed. For
        // example, {"a","b"} builds "a,b," and deleteCharAt leaves "a,b".
        StringBuilder sb = new StringBuilder();
        for (String m : members) {
            sb.append(m).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String mems = sb.toString();
        try {
            RetValue ret = RetValue.parse(this.groupService.deleteGroupMembers(groupId, mems));
            if (ret.isSuccess()) {
                // The joined string, not the array, is stored in the callback as the member
                // context.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, mems, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on deleteGroupMember");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            // Failure callbacks pass null as the member list, while the single-member method
            // passes the id.
            listener.onDeleteGroupMembersComplete(StringUtils.buildError(retValue), groupId, null);
        }
    }

    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus status, OnForbidMemberSpeakStatusListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(member) || status == null) {
            Logger2.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
                return;
            }
            return;
        }
        try {
            // The status is sent by its enum name, so PROHIBIT_SPEAK goes out as "PROHIBIT_SPEAK".
            RetValue ret = RetValue.parse(this.groupService.forbidMemberSpeak(groupId, member, status.name()));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, member, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on forbidMemberSpeakStatus");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onForbidMemberSpeakStatusComplete(StringUtils.buildError(retValue), groupId, member);
        }
    }

    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, com.yuntongxun.ecsdk.im.ESpeakStatus status, OnForbidMemberSpeakStatusListener listener) {
        // This overload takes the im.ESpeakStatus type, runs the same checks, and then converts to
        // the manager's own ESpeakStatus.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(member) || status == null) {
            Logger2.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
                return;
            }
            return;
        }
        // getOperation() equal to 2 selects PROHIBIT_SPEAK, and any other value selects
        // ENABLE_SPEAK (for example, 1 gives ENABLE_SPEAK). The other overload then repeats the
        // checks and sends the request.
        forbidMemberSpeakStatus(groupId, member, status.getOperation() == 2 ? ESpeakStatus.PROHIBIT_SPEAK : ESpeakStatus.ENABLE_SPEAK, listener);
    }

    @Override
    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "get group detail error, groupId null");
            if (listener != null) {
                listener.onGetGroupDetailComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.getGroupDetail(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on getGroupDetail");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            // Errors report null in place of a group. A detail arrives only through the registered
            // callback.
            listener.onGetGroupDetailComplete(StringUtils.buildError(retValue), null);
        }
    }

    // The int confirm flag is ignored; invitations always need confirmation
    @Override
    public void inviteJoinGroup(String groupId, String reason, String[] member, int confirm, OnInviteJoinGroupListener listener) {
        inviteJoinGroup(groupId, reason, member, InvitationMode.NEED_CONFIRM, listener);
    }

    @Override
    public void inviteJoinGroup(String groupId, String reason, String[] member, InvitationMode confirm, OnInviteJoinGroupListener listener) {
        int result;
        // reason is not checked and may be null or empty. Only the group id, a member array that
        // passes StringUtils.isEmpty and a mode are required.
        if (StringUtils.isNullOrEmpty(groupId) || StringUtils.isEmpty(member) || confirm == null) {
            Logger2.e(TAG, "invite member  error [groupId %s members %s  confirm %s ]", groupId, member, confirm);
            if (listener != null) {
                listener.onInviteJoinGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
                return;
            }
            return;
        }
        try {
            // The member array is sent as it is, not joined into one string, and the mode goes by
            // its enum name.
            RetValue ret = RetValue.parse(this.groupService.inviteJoinGroup(groupId, reason, member, confirm.name()));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, member, listener));
                return;
            }
            result = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on inviteJoinGroup");
            result = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onInviteJoinGroupComplete(StringUtils.buildError(result), groupId, member);
        }
    }

    @Override
    public void joinGroup(String groupId, String reason, OnJoinGroupListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "join group  error, groupId null");
            if (listener != null) {
                listener.onJoinGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            // reason is passed through without any check. Only the group id is validated.
            RetValue ret = RetValue.parse(this.groupService.joinGroup(groupId, reason));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on joinGroup");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            // Errors report null in place of the group id.
            listener.onJoinGroupComplete(StringUtils.buildError(retValue), null);
        }
    }

    @Override
    public void modifyGroup(ECGroup groupInfo, OnModifyGroupListener listener) {
        int retValue;
        if (groupInfo == null) {
            Logger2.e(TAG, "modify group error params null");
            if (listener != null) {
                listener.onModifyGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        String reason = "";
        try {
            // Runs the same local field checks as createGroup, with the same 170012 code and
            // reason text when any of them fails.
            if (!groupInfo.isGroupNameDescValid() || !groupInfo.isCityValid() || !groupInfo.isProvinceValid()) {
                retValue = 170012;
                reason = "群组参数验证错误";
            } else {
                RetValue ret = RetValue.parse(this.groupService.modifyGroup(groupInfo));
                if (ret.isSuccess()) {
                    CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupInfo, listener));
                    return;
                }
                retValue = ret.getRetValue();
            }
        } catch (RemoteException e) {
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.e(TAG, e, "get RemoteException on modifyGroup");
        }
        if (listener != null) {
            ECError error = StringUtils.buildError(retValue, reason);
            // Uses the same delayed UI-thread delivery as createGroup, through
            // NotifyModifyGroupError carrying the edited ECGroup.
            ECHandlerHelper.postDelayedRunnOnUI(new NotifyModifyGroupError(this, listener, error, groupInfo), 500);
        }
    }

    @Override
    public void modifyMemberCard(ECGroupMember groupMember, OnModifyMemberCardListener listener) {
        int retValue;
        // The card must name both its account (getVoipAccount) and its group (getBelong). The log
        // falls back to "" so that a null member can still be printed.
        if (groupMember == null || StringUtils.isNullOrEmpty(groupMember.getVoipAccount()) || StringUtils.isNullOrEmpty(groupMember.getBelong())) {
            Logger2.e(TAG, "modify group member card error [groupId %s userid %s ]", groupMember == null ? "" : groupMember.getBelong(), groupMember == null ? "" : groupMember.getVoipAccount());
            if (listener != null) {
                listener.onModifyMemberCardComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupMember);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.modifyMemberCard(groupMember));
            if (ret.isSuccess()) {
                // The whole ECGroupMember is kept in the callback for the later result.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupMember, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on modifyMemberCard");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onModifyMemberCardComplete(StringUtils.buildError(retValue), groupMember);
        }
    }

    @Override
    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        // The default query passes version "Yuntx_All" and time Integer.MAX_VALUE, the same pair
        // that the queryOwnGroups defaults use.
        queryGroupMembers(groupId, "Yuntx_All", Integer.MAX_VALUE, listener);
    }

    @Override
    public void queryGroupMembers(String groupId, String version, int time, OnQueryGroupMembersListener listener) {
        int retValue;
        Logger2.d(TAG, "queryGroupMembers test bugfix [groupId %s]", groupId);
        if (StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "query group error [groupId %s]", groupId);
            if (listener != null) {
                listener.onQueryGroupMembersComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            // version and time are passed without checks. Only groupId is required.
            RetValue ret = RetValue.parse(this.groupService.queryGroupMembers(groupId, version, time));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on queryGroupMembers");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onQueryGroupMembersComplete(StringUtils.buildError(retValue), null);
        }
    }

    @Override
    public void queryMemberCard(String groupId, String memberId, OnQueryMemberCardListener listener) {
        int retValue;
        if (StringUtils.isNullOrEmpty(memberId) || StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "query group member card error [groupId %s userid %s ]", memberId, groupId);
            if (listener != null) {
                listener.onQueryMemberCardComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.queryMemberCard(groupId, memberId));
            if (ret.isSuccess()) {
                // The member id is passed before the group id here, unlike the other RequestCallback
                // calls, which take the group id first.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(memberId, groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on queryMemberCard");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onQueryMemberCardComplete(StringUtils.buildError(retValue), null);
        }
    }

    @Override
    public void queryOwnGroups(OnQueryOwnGroupsListener listener) {
        // The overloads fill in whatever the caller leaves out and all end in the four-argument
        // method. For example, queryOwnGroups(listener) becomes queryOwnGroups(GROUP, listener),
        // which becomes queryOwnGroups("Yuntx_All", GROUP, Integer.MAX_VALUE, listener).
        queryOwnGroups(Target.GROUP, listener);
    }

    @Override
    public void queryOwnGroups(Target type, OnQueryOwnGroupsListener listener) {
        queryOwnGroups("Yuntx_All", type, Integer.MAX_VALUE, listener);
    }

    @Override
    public void queryOwnGroups(String version, int time, OnQueryOwnGroupsListener listener) {
        queryOwnGroups(version, Target.GROUP, time, listener);
    }

    /**
     * Only the target type is required. The version string is run through StringUtils.nullToEmpty before it
     * is sent, so a null version does not fail validation.
     */
    @Override
    public void queryOwnGroups(String version, Target type, int time, OnQueryOwnGroupsListener listener) {
        int retValue;
        if (type == null) {
            Logger2.e(TAG, "query group error [target null]");
            if (listener != null) {
                listener.onQueryOwnGroupsComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            version = StringUtils.nullToEmpty(version);
            // The target is sent by its enum name. time is passed without checks.
            RetValue ret = RetValue.parse(this.groupService.queryOwnGroups(version, type.name(), time));
            if (ret.isSuccess()) {
                // This query has no group id or other request context, so the RequestCallback gets
                // null plus the listener.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(null, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on queryOwnGroups");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onQueryOwnGroupsComplete(StringUtils.buildError(retValue), null);
        }
    }

    @Override
    public void quitGroup(String groupId, OnQuitGroupListener listener) {
        if (StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "quit group error [groupId %s ]", groupId);
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.quitGroup(groupId));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            // Each exit calls the listener itself instead of falling through to one shared call,
            // as the other methods do. The outcomes are the same: the service code, or
            // SDK_INTERFACE_ACCESS_ERROR for a RemoteException.
            int retValue = ret.getRetValue();
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.buildError(retValue), groupId);
                return;
            }
            return;
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on quitGroup");
            int remoteException = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            if (listener != null) {
                listener.onQuitGroupComplete(StringUtils.buildError(remoteException), groupId);
                return;
            }
            return;
        }
    }

    @Override
    public void searchPublicGroups(ECGroupMatch matchKey, OnSearchPublicGroupsListener listener) {
        int retValue;
        // The match passes when it has keywords or a search type. It fails only when matchKey is
        // null, or when the keywords are empty and the type is also null.
        if (matchKey == null || (StringUtils.isNullOrEmpty(matchKey.getKeywords()) && matchKey.getSearchType() == null)) {
            Logger2.e(TAG, "query group error, match %s", matchKey);
            if (listener != null) {
                listener.onSearchPublicGroupsComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.searchPublicGroups(matchKey));
            if (ret.isSuccess()) {
                // As in queryOwnGroups, the callback carries no context beyond the listener.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(null, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on searchPublicGroups");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            ECError error = StringUtils.buildError(retValue);
            // Delivered after 500 ms on the UI thread through NotifySearchPublicGroupsError, which
            // receives no match and no id.
            ECHandlerHelper.postDelayedRunnOnUI(new NotifySearchPublicGroupsError(this, listener, error), 500);
        }
    }

    @Override
    public void setGroupIsAnonymity(String groupId, boolean isAnonymity, OnSetGroupIsAnonymityListener listener) {
        int retValue;
        Object[] logArgs;
        if (StringUtils.isNullOrEmpty(groupId)) {
            // The arguments are packed into an array by hand and passed as the varargs list. %b
            // prints the flag.
            Object[] args = new Object[2];
            args[0] = groupId;
            args[1] = Boolean.valueOf(isAnonymity);
            logArgs = args;
            Logger2.e(TAG, "set group is Anonymity fail groupId %s , isAnonymity %b", logArgs);
            if (listener != null) {
                listener.onSetGroupIsAnonymity(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
                return;
            }
            return;
        }
        try {
            // The flag is sent as a boolean. Only the group id is validated.
            RetValue ret = RetValue.parse(this.groupService.applyAnonymity(groupId, isAnonymity));
            if (ret.isSuccess()) {
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on setGroupIsAnonymity");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onSetGroupIsAnonymity(StringUtils.buildError(retValue), groupId);
        }
    }

    @Override
    public void setGroupMemberRole(String groupId, String member, ECGroupMemberRole memberRole, OnSetGroupMemberRoleListener listener) {
        int retValue;
        // The explicit null check is redundant with StringUtils.isNullOrEmpty but harmless; an invalid group
        // id reports null rather than the id.
        if (groupId == null || StringUtils.isNullOrEmpty(groupId)) {
            Logger2.e(TAG, "setGroupMemberRole  error groupId is null");
            if (listener != null) {
                listener.onSetGroupMemberRoleComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        // The member is checked only after the group id passes. An empty member also reports null
        // in place of the id.
        if (!StringUtils.isNullOrEmpty(member)) {
            try {
                // The role is sent by its enum name.
                RetValue ret = RetValue.parse(this.groupService.setGroupMemberRole(groupId, member, memberRole.name()));
                if (ret.isSuccess()) {
                    CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupId, listener));
                    return;
                }
                retValue = ret.getRetValue();
            } catch (RemoteException e) {
                Logger2.e(TAG, e, "get RemoteException on setGroupMemberRole");
                retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            }
            if (listener != null) {
                // Service errors report groupId, unlike the two argument errors, which report
                // null.
                listener.onSetGroupMemberRoleComplete(StringUtils.buildError(retValue), groupId);
                return;
            }
            return;
        }
        Logger2.e(TAG, "setGroupMemberRole  error member is null");
        if (listener != null) {
            listener.onSetGroupMemberRoleComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
        }
    }

    @Override
    public void setGroupMessageOption(ECGroupOption groupOption, OnSetGroupMessageOptionListener listener) {
        int retValue;
        // The group id is read from inside the option, so a null option and an option without an
        // id are both argument errors.
        if (groupOption == null || StringUtils.isNullOrEmpty(groupOption.getGroupId())) {
            Logger2.e(TAG, "quit group error [groupId %s ]", groupOption == null ? "" : groupOption.getGroupId());
            if (listener != null) {
                listener.onSetGroupMessageOptionComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
                return;
            }
            return;
        }
        try {
            RetValue ret = RetValue.parse(this.groupService.setGroupMessageOption(groupOption));
            if (ret.isSuccess()) {
                // The group id read from the option is stored as the context for the later result.
                CallbackDispatcher.register(ret, new CallbackDispatcher.RequestCallback(groupOption.getGroupId(), listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            Logger2.e(TAG, e, "get RemoteException on setGroupMessageOption");
            retValue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onSetGroupMessageOptionComplete(StringUtils.buildError(retValue), groupOption.getGroupId());
        }
    }
}
