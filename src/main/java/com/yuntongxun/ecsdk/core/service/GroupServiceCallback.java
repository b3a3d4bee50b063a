/*
 * Declares every group result a client can receive, one method per kind of request. serialNum
 * carries the number that the request's reply text held, which lets a client tie each callback to
 * its pending request, and result is the outcome code. Callbacks that return data also pass a
 * group, a group list, a member, a member list or a new group id, next to the code. GroupEventStub
 * gives every implementation the same in-process binder identity.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Binder contract through which group results reach the client: the service side
 * (RemoteGroupCallbacks) fans each result out to the registered clients (GroupEventForwarder).
 * Each method carries the request's serial number and the result code.
 */
public interface GroupServiceCallback extends IInterface {

    void onInviteJoinGroup(int serialNum, int result) throws RemoteException;

    void onDeleteGroup(int serialNum, int result) throws RemoteException;

    void onAckInviteJoinGroupRequest(int serialNum, int result) throws RemoteException;

    /**
     * Found groups arrive as one list in a single call, together with the code.
     */
    void onQueryOwnGroups(int serialNum, int result, List<ECGroup> groups) throws RemoteException;

    void onGetGroupDetail(int serialNum, int result, ECGroup group) throws RemoteException;

    void onGroupListChanged(int serialNum, int result, List<ECGroup> groups) throws RemoteException;

    void onSearchPublicGroups(int serialNum, int result, List<ECGroup> groups) throws RemoteException;

    void onModifyGroup(int serialNum, int result) throws RemoteException;

    /**
     * A single member card, where onQueryGroupMembers passes a whole list.
     */
    void onQueryMemberCard(int serialNum, int result, ECGroupMember member) throws RemoteException;

    /**
     * The new group's id arrives here, not in the text that createGroup returns at once.
     */
    void onCreateGroup(int serialNum, int result, String groupId) throws RemoteException;

    void onJoinGroup(int serialNum, int result) throws RemoteException;

    void onQueryGroupMembers(int serialNum, int result, List<ECGroupMember> members) throws RemoteException;

    void onDeleteGroupMembers(int serialNum, int result) throws RemoteException;

    void onQuitGroup(int serialNum, int result) throws RemoteException;

    void onModifyMemberCard(int serialNum, int result) throws RemoteException;

    void onForbidMemberSpeakStatus(int serialNum, int result) throws RemoteException;

    void onAckJoinGroupRequest(int serialNum, int result) throws RemoteException;

    void onSetGroupMessageOption(int serialNum, int result) throws RemoteException;

    void onSetGroupMemberRole(int serialNum, int result) throws RemoteException;

    void onSetGroupIsAnonymity(int serialNum, int result) throws RemoteException;

    /**
     * Local binder base of both sides; the service and the client run in one process, so the
     * object itself is the binder.
     */
    abstract class GroupEventStub extends Binder implements GroupServiceCallback {
        /**
         * Returning this makes the callback object its own binder, which holds because client and
         * service share one process; this stub attaches no descriptor, so queryLocalInterface on
         * it finds no owner.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
