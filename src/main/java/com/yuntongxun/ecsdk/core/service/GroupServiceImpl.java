/*
 * Binder-side group service that forwards each client request to GroupGateway, most through its
 * static methods and two queries through the instance set by setGateway, and returns the gateway's
 * string result. Results come back through one static RemoteGroupCallbacks, which setGateway
 * installs as the gateway's listener and which broadcasts to the clients added by register.
 * Anonymity requests also pass through ChatServiceImpl: applyAnonymity installs this object as its
 * listener and records the request's serial number, and handleGroupAnonymity later matches that
 * number and forwards the outcome. The most recently built instance sits in a static field that
 * release clears.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.GroupGateway;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.HashMap;

/**
 * IGroupService的实现, 转发客户端接口到SDK实现类{@link GroupGateway}
 */
public class GroupServiceImpl extends IGroupService.Stub implements ChatServiceImpl.GroupAnonymityListener {

    /**
     * Read by RemoteGroupCallbacks to find the callback list; it is null before construction and
     * after release, and broadcasts are then skipped.
     */
    protected static GroupServiceImpl instance;

    final static String logTag = Logger2.createTag(GroupServiceImpl.class);
    /**
     * Static, so shared by every instance; its broadcasts go to whichever instance is current, not
     * necessarily the one that installed it.
     */
    private final static GroupServiceCallback.GroupEventStub remoteCallback = new RemoteGroupCallbacks();
    final RemoteCallbackList<GroupServiceCallback> callbacks = new RemoteCallbackList<GroupServiceCallback>();

    protected GroupGateway gateway;
    /**
     * Maps the serial number of each successful anonymity request to the marker "Anonymity"; an
     * entry is removed when handleGroupAnonymity sees its number.
     */
    private final HashMap<Integer, String> anonymityGroups = new HashMap<Integer, String>();

    {
        // Runs at construction, so a newer instance replaces an older one as the static instance.
        instance = this;
    }

    @Override
    public final String createGroup(ECGroup group) {
        return GroupGateway.createGroup(group);
    }

    @Override
    public final String searchPublicGroups(ECGroupMatch match) {
        return GroupGateway.searchPublicGroups(match);
    }

    @Override
    public final String modifyMemberCard(ECGroupMember member) {
        return GroupGateway.modifyMemberCard(member);
    }

    @Override
    public final String setGroupMessageOption(ECGroupOption option) {
        return GroupGateway.setGroupMessageOption(option);
    }

    @Override
    public final String deleteGroup(String groupId) {
        return GroupGateway.deleteGroup(groupId);
    }

    @Override
    public final String joinGroup(String groupId, String reason) {
        return GroupGateway.joinGroup(groupId, reason);
    }

    @Override
    public final String forbidMemberSpeak(String groupId, String memberId, String status) {
        // valueOf throws IllegalArgumentException if status is not an exact ESpeakStatus constant
        // name and NullPointerException if it is null; the same holds for each string-to-enum
        // conversion here.
        return (GroupGateway.forbidMemberSpeak(groupId, memberId, ECGroupManager.ESpeakStatus.valueOf(status)));
    }

    @Override
    public final String replyInviteJoinGroup(String groupId, String ackType, String memberId, int confirm, String declared) {
        return GroupGateway.replyInviteJoinGroup(groupId, ECAckType.valueOf(ackType), memberId, confirm, declared);
    }

    @Override
    public final String inviteJoinGroup(String groupId, String reason, String[] members, String mode) {
        return GroupGateway.inviteJoinGroup(groupId, reason, members, ECGroupManager.InvitationMode.valueOf(mode));
    }

    @Override
    public final String queryGroupMembers(String groupId, String lastAccount, int pageSize) {
        // Unlike most requests this uses the gateway instance, so setGateway must have been called
        // with a non-null gateway first.
        return gateway.queryGroupMembers(groupId, lastAccount, pageSize);
    }

    @Override
    public final String applyAnonymity(String groupId, boolean anonymity) {
        // This object becomes ChatServiceImpl's anonymity listener before the request is sent;
        // with no ChatServiceImpl instance, no listener is installed.
        ChatServiceImpl callback = ChatServiceImpl.instance;
        if (callback != null) {
            callback.setGroupAnonymityListener(this);
        }
        RetValue ret = GroupGateway.setGroupAnonymity(groupId, anonymity);
        // Only a successful request is recorded, keyed by its serial number, so a failed one is
        // never matched later; the raw value is returned either way.
        if (ret.isSuccess()) {
            anonymityGroups.put(ret.getSerialNum(), "Anonymity");
        }
        return ret.getRawValue();
    }


    /**
     * After this RemoteGroupCallbacks finds no instance and drops later events.
     */
    public final void release() {
        if (callbacks != null) {
            callbacks.kill();
        }
        if (gateway != null) {
            gateway.release();
        }
        instance = null;
    }

    /**
     * 设置群组请求网关实现
     *
     * @param gateway 群组请求网关
     * @see GroupGateway
     */
    public final void setGateway(GroupGateway gateway) {
        // A null gateway is stored as is but gets no listener, and queryGroupMembers and
        // queryOwnGroups would then fail.
        this.gateway = gateway;
        if (this.gateway != null) {
            this.gateway.setGroupServiceListener(remoteCallback);
        }
    }

    @Override
    public final void register(GroupServiceCallback callback) {
        callbacks.register(callback);
    }

    @Override
    public final boolean handleGroupAnonymity(int serialNumber, int anonymity) {
        // The ChatServiceImpl listener is cleared on every call, whether or not the serial number
        // matches; only applyAnonymity sets it again.
        ChatServiceImpl callback = ChatServiceImpl.instance;
        if (callback != null) {
            callback.setGroupAnonymityListener(null);
        }

        boolean isAnonymity = false;
        // Returns true only for a recorded serial number, which is removed so a repeat of that
        // number returns false; only the "Anonymity" marker leads to broadcasting the result to
        // clients.
        if (anonymityGroups.containsKey(serialNumber)) {
            String groupId = anonymityGroups.remove(serialNumber);
            isAnonymity = true;
            if (!StringUtils.isEmpty(groupId)) {
                if ("Anonymity".equals(groupId)) {
                    try {
                        remoteCallback.onSetGroupIsAnonymity(serialNumber, anonymity);
                    } catch (RemoteException e) {
                        Logger2.logException(logTag, e, "get RemoteException on onSetGroupAnonymity");
                    }
                }
            }
        }
        return isAnonymity;
    }

    @Override
    public final String modifyGroup(ECGroup group) {
        return GroupGateway.modifyGroup(group);
    }

    @Override
    public final String getGroupDetail(String groupId) {
        return GroupGateway.getGroupDetail(groupId);
    }

    @Override
    public final String deleteGroupMembers(String groupId, String members) {
        return GroupGateway.deleteGroupMembers(groupId, members);
    }

    @Override
    public final String replyRequestJoinGroup(String groupId, String memberId, String ackType) {
        return GroupGateway.replyRequestJoinGroup(groupId, memberId, ECAckType.valueOf(ackType));
    }

    /**
     * Here target is parsed as an ECGroupManager.Target name and is passed after pageSize.
     */
    @Override
    public final String queryOwnGroups(String lastGroupId, String target, int pageSize) {
        return gateway.queryOwnGroups(lastGroupId, pageSize, ECGroupManager.Target.valueOf(target));
    }


    @Override
    public final void unregister(GroupServiceCallback callback) {
        callbacks.unregister(callback);
    }

    @Override
    public final String quitGroup(String groupId) {
        return GroupGateway.quitGroup(groupId);
    }

    @Override
    public final String queryMemberCard(String groupId, String memberId) {
        return GroupGateway.queryMemberCard(groupId, memberId);
    }

    @Override
    public final String setGroupMemberRole(String groupId, String memberId, String role) {
        return GroupGateway.setGroupMemberRole(groupId, memberId,
                ECGroupManager.ECGroupMemberRole.valueOf(role));
    }

    /**
     * Implemented by the per-event objects RemoteGroupCallbacks builds; broadcastToCallbacks calls
     * deliver once per registered client and ignores a RemoteException from it.
     */
    interface RemoteCallbackDispatcher {
        /**
         * @param callback 通知客户端消息监听回调函数
         */
        public void deliver(GroupServiceCallback callback) throws RemoteException;
    }
}
