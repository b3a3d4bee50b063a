/*
 * Declares the group requests a client can issue, plus register and unregister for result
 * callbacks. Each String request answers at once, and the serialNum in that text is the one the
 * later GroupServiceCallback call carries, so callers keep it to pair request and result. Group
 * and member data go in as ECGroup, ECGroupMatch, ECGroupMember or ECGroupOption objects, while
 * ids and flags go in as strings. The nested Stub makes the implementation its own binder.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * Binder contract of the group service that GroupManagerImpl calls and GroupServiceImpl
 * implements. Requests answer at once with a "retvalue:N, serialNum:M" string; results arrive
 * later on the registered GroupServiceCallback.
 */
public interface IGroupService extends IInterface {

    /**
     * Results arrive on callbacks registered here, so a client registers before issuing the
     * requests whose outcome it needs.
     */
    void register(GroupServiceCallback callback) throws RemoteException;

    void unregister(GroupServiceCallback callback) throws RemoteException;

    /** Creates a group. */
    String createGroup(ECGroup group) throws RemoteException;

    /** Modifies a group. */
    String modifyGroup(ECGroup group) throws RemoteException;

    /**
     * The reply text holds only the return value and serial number; any groups found come later as
     * a list on the callback.
     */
    String searchPublicGroups(ECGroupMatch match) throws RemoteException;

    /**
     * Takes the whole member object, not separate fields.
     */
    String modifyMemberCard(ECGroupMember member) throws RemoteException;

    String setGroupMessageOption(ECGroupOption option) throws RemoteException;

    /** Dismisses a group. */
    String deleteGroup(String groupId) throws RemoteException;

    /** Queries a group's detail. */
    String getGroupDetail(String groupId) throws RemoteException;

    /** Quits a group. */
    String quitGroup(String groupId) throws RemoteException;

    /** Joins a group. */
    String joinGroup(String groupId, String reason) throws RemoteException;

    /** Deletes group members. */
    String deleteGroupMembers(String groupId, String members) throws RemoteException;

    /** Queries a member card. */
    String queryMemberCard(String groupId, String memberId) throws RemoteException;

    /**
     * All three arguments travel as strings, status included; the service side decides which
     * values it accepts.
     */
    String forbidMemberSpeak(String groupId, String memberId, String status) throws RemoteException;

    /**
     * Here ackType comes after memberId.
     */
    String replyRequestJoinGroup(String groupId, String memberId, String ackType) throws RemoteException;

    String setGroupMemberRole(String groupId, String memberId, String role) throws RemoteException;

    /**
     * Here ackType comes before memberId, the reverse of replyRequestJoinGroup, and an int confirm
     * and a declared text follow.
     */
    String replyInviteJoinGroup(String groupId, String ackType, String memberId, int confirm, String declared) throws RemoteException;

    /**
     * members is an array here, while deleteGroupMembers takes its members as one string.
     */
    String inviteJoinGroup(String groupId, String reason, String[] members, String mode) throws RemoteException;

    /** Queries group members. */
    String queryGroupMembers(String groupId, String lastAccount, int pageSize) throws RemoteException;

    /** Queries one's own groups. */
    String queryOwnGroups(String lastGroupId, String target, int pageSize) throws RemoteException;

    /**
     * The only request here that takes a boolean; it still answers with the reply text at once.
     */
    String applyAnonymity(String groupId, boolean anonymity) throws RemoteException;

    /**
     * Local binder base; the client and the service run in one process, so the object itself is
     * the binder.
     */
    abstract class Stub extends Binder implements IGroupService {
        /**
         * Returns the object itself; this Stub attaches no descriptor and, unlike the other
         * service stubs, offers no asInterface lookup.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
