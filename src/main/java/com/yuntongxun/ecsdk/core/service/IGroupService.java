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

    void register(GroupServiceCallback callback) throws RemoteException;

    void unregister(GroupServiceCallback callback) throws RemoteException;

    /** Creates a group. */
    String encodeGroup(ECGroup group) throws RemoteException;

    /** Modifies a group. */
    String decodeGroup(ECGroup group) throws RemoteException;

    String encodeMatch(ECGroupMatch match) throws RemoteException;

    String encodeMember(ECGroupMember member) throws RemoteException;

    String encodeOption(ECGroupOption option) throws RemoteException;

    /** Dismisses a group. */
    String encodeString(String groupId) throws RemoteException;

    /** Queries a group's detail. */
    String decodeString(String groupId) throws RemoteException;

    /** Quits a group. */
    String encodeReason(String groupId) throws RemoteException;

    /** Joins a group. */
    String encodeStringPair(String groupId, String reason) throws RemoteException;

    /** Deletes group members. */
    String decodeStringPair(String groupId, String members) throws RemoteException;

    /** Queries a member card. */
    String encodeReasonPair(String groupId, String memberId) throws RemoteException;

    String encodeSpeakStatus(String groupId, String memberId, String status) throws RemoteException;

    String decodeAck(String groupId, String memberId, String ackType) throws RemoteException;

    String encodeMemberRole(String groupId, String memberId, String role) throws RemoteException;

    String encodeAck(String groupId, String ackType, String memberId, int confirm, String declared) throws RemoteException;

    String encodeInvitation(String groupId, String reason, String[] members, String mode) throws RemoteException;

    /** Queries group members. */
    String encodeStringIntPair(String groupId, String lastAccount, int pageSize) throws RemoteException;

    /** Queries one's own groups. */
    String decodeStringIntPair(String lastGroupId, String target, int pageSize) throws RemoteException;

    String applyAnonymity(String groupId, boolean anonymity) throws RemoteException;

    /**
     * Local binder base; the client and the service run in one process, so the object itself is
     * the binder.
     */
    abstract class Stub extends Binder implements IGroupService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
