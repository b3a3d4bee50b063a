/*
 * Receives group operation results from the gateway and fans each one out to every client callback
 * registered with the current GroupServiceImpl. Each event method wraps its arguments in its own
 * RemoteCallbackDispatcher object and hands it to broadcastToCallbacks, which looks up the
 * callback list, runs deliver once per client between beginBroadcast and finishBroadcast, and
 * absorbs per-client failures. GroupServiceImpl holds a single static instance, so events from
 * every service instance share this object's lock.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

final class RemoteGroupCallbacks extends GroupServiceCallback.GroupEventStub {

    /**
     * Synchronized because RemoteCallbackList does not allow a second beginBroadcast before
     * finishBroadcast; concurrent events therefore wait here instead of failing.
     */
    private synchronized void broadcastToCallbacks(
            GroupServiceImpl.RemoteCallbackDispatcher dispatcher) {
        RemoteCallbackList<GroupServiceCallback> groupServiceCallbacks = null;
        // The list is read from the static instance at each event, so after release, with instance
        // null, events are dropped without notice.
        if (GroupServiceImpl.instance != null) {
            groupServiceCallbacks = GroupServiceImpl.instance.callbacks;
        }
        if (groupServiceCallbacks == null) {
            return;
        }
        // N counts the clients registered at this moment; callbacks registered during the loop are
        // reached only from the next broadcast.
        final int N = groupServiceCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < N; i++) {
                // Each client gets its own try so that one dead process or one RuntimeException
                // does not stop delivery to the rest; RuntimeExceptions are logged,
                // RemoteExceptions ignored.
                try {
                    dispatcher.deliver(groupServiceCallbacks.getBroadcastItem(i));
                } catch (RemoteException e) {
                    // 远端进程已失效, RemoteCallbackList会自行清理
                } catch (RuntimeException e) {
                    Logger2.logError(GroupServiceImpl.logTag, "Caught RuntimeException in broadcast", e);
                }
            }
        } finally {
            // Runs even if logging throws, so the list is never left mid-broadcast.
            groupServiceCallbacks.finishBroadcast();
        }
    }

    @Override
    public final void onInviteJoinGroup(int serialNumber, int errno) {
        broadcastToCallbacks(new InviteJoinGroupBroadcast(this, serialNumber, errno));
    }

    @Override
    public final void onGetGroupDetail(int serialNumber, int errno, ECGroup result) {
        broadcastToCallbacks(new GetGroupDetailBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onQueryMemberCard(int serialNumber, int errno, ECGroupMember result) {
        broadcastToCallbacks(new QueryMemberCardBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onCreateGroup(int serialNumber, int errno, String result) {
        broadcastToCallbacks(new CreateGroupBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onQueryOwnGroups(int serialNumber, int errno, List<ECGroup> result) {
        broadcastToCallbacks(new QueryOwnGroupsBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onDeleteGroup(int serialNumber, int errno) {
        broadcastToCallbacks(new DeleteGroupBroadcast(this, serialNumber, errno));
    }

    @Override
    public final void onGroupListChanged(int serialNumber, int errno, List<ECGroup> result) {
        broadcastToCallbacks(new GroupListChangedBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onAckInviteJoinGroupRequest(int serialNumber, int errno) {
        broadcastToCallbacks(new AckInviteJoinGroupRequestBroadcast(this, serialNumber, errno));
    }

    @Override
    public final void onSearchPublicGroups(int serialNumber, int errno, List<ECGroup> result) {
        broadcastToCallbacks(new SearchPublicGroupsBroadcast(this, serialNumber, errno, result));
    }

    /**
     * From here on the second int is named result and no errno is passed; the dispatcher receives
     * it as given.
     */
    @Override
    public final void onModifyGroup(int serialNumber, int result) {
        broadcastToCallbacks(new ModifyGroupBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onQueryGroupMembers(int serialNumber, int errno, List<ECGroupMember> result) {
        broadcastToCallbacks(new QueryGroupMembersBroadcast(this, serialNumber, errno, result));
    }

    @Override
    public final void onJoinGroup(int serialNumber, int result) {
        broadcastToCallbacks(new JoinGroupBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onDeleteGroupMembers(int serialNumber, int result) {
        broadcastToCallbacks(new DeleteGroupMembersBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onQuitGroup(int serialNumber, int result) {
        broadcastToCallbacks(new QuitGroupBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onModifyMemberCard(int serialNumber, int result) {
        broadcastToCallbacks(new ModifyMemberCardBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onForbidMemberSpeakStatus(int serialNumber, int result) {
        broadcastToCallbacks(new ForbidMemberSpeakStatusBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onAckJoinGroupRequest(int serialNumber, int result) {
        broadcastToCallbacks(new AckJoinGroupRequestBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onSetGroupMessageOption(int serialNumber, int result) {
        broadcastToCallbacks(new SetGroupMessageOptionBroadcast(this, serialNumber, result));
    }

    @Override
    public final void onSetGroupMemberRole(int serialNumber, int result) {
        broadcastToCallbacks(new SetGroupMemberRoleBroadcast(this, serialNumber, result));
    }

    /**
     * Also called by GroupServiceImpl.handleGroupAnonymity when a recorded anonymity serial number
     * is matched.
     */
    @Override
    public final void onSetGroupIsAnonymity(int serialNumber, int result) {
        broadcastToCallbacks(new SetGroupIsAnonymityBroadcast(this, serialNumber, result));
    }
}
