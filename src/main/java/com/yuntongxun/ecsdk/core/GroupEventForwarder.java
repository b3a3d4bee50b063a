/*
 * Routes the outcome of each group operation, identified by a serial number and an integer result
 * (plus returned data for queries), to the listener stored for that serial number in
 * CallbackDispatcher. Each handler except onGroupListChanged follows one path: fetch the request
 * record, check that its listener has the interface for this event, and read the group id and any
 * extra request data from the record. It may then stamp those values onto the returned objects,
 * wrap everything in a Runnable and hand it to ECHandlerHelper.postRunnOnUI. The raw result is not
 * converted here; Runnables such as NotifyDeleteGroupResult turn it into an ECError when they run
 * and then call the listener. When no record exists or its listener has another type, only an
 * error is logged and the application hears nothing.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.GroupServiceCallback;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

// Looks up the listener registered for each serial number and posts the result to the UI thread.
final class GroupEventForwarder extends GroupServiceCallback.GroupEventStub {
    /**
     * Keeps the manager for this forwarder's lifetime; the handlers keep no state of their own and
     * share only the static CallbackDispatcher lookup.
     */
    GroupEventForwarder(GroupManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * Reports an invite outcome, passing the group id and the invitee array from the request
     * record to InviteJoinGroupTask; callback.data must be a String[] or null, or the cast throws.
     */
    @Override
    public final void onInviteJoinGroup(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        // instanceof is false for a null listener, so a record without one also takes the else
        // branch. Example: if serial 7 was stored with an OnJoinGroupListener,
        // onInviteJoinGroup(7, r) fails this check and only logs the error; the same guard
        // protects every handler below.
        if (callback != null && callback.listener instanceof ECGroupManager.OnInviteJoinGroupListener) {
            ECGroupManager.OnInviteJoinGroupListener listener = (ECGroupManager.OnInviteJoinGroupListener)callback.listener;
            String groupId = callback.groupId;
            String[] members = (String[])callback.data;
            ECHandlerHelper.postRunnOnUI(new InviteJoinGroupTask(this, listener, result, groupId, members));
            // Printed as soon as the task is posted, whatever the value of result, so "success"
            // means the notification was scheduled, not that the group operation succeeded.
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * The event brings only a result code; the group id the listener receives comes from the
     * request record.
     */
    @Override
    public final void onDeleteGroup(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnDeleteGroupListener) {
            ECGroupManager.OnDeleteGroupListener listener = (ECGroupManager.OnDeleteGroupListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifyDeleteGroupResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Same shape as onDeleteGroup: the listener gets the raw result and the group id recorded with
     * the request, nothing taken from the event itself.
     */
    @Override
    public final void onAckInviteJoinGroupRequest(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnAckInviteJoinGroupRequestListener) {
            ECGroupManager.OnAckInviteJoinGroupRequestListener listener = (ECGroupManager.OnAckInviteJoinGroupRequestListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifyAckInviteJoinGroupRequestResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * The groups list is forwarded untouched; unlike the detail and member queries, the record's
     * groupId is not read and nothing is stamped onto the items.
     */
    @Override
    public final void onQueryOwnGroups(int serialNum, int result, List<ECGroup> groups) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnQueryOwnGroupsListener) {
            ECGroupManager.OnQueryOwnGroupsListener listener = (ECGroupManager.OnQueryOwnGroupsListener)callback.listener;
            ECHandlerHelper.postRunnOnUI(new QueryOwnGroupsTask(this, listener, result, groups));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Overwrites the returned group's id with the one recorded at request time, so the listener
     * sees the id it asked about; a null group is posted as null with nothing set.
     */
    @Override
    public final void onGetGroupDetail(int serialNum, int result, ECGroup group) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnGetGroupDetailListener) {
            ECGroupManager.OnGetGroupDetailListener listener = (ECGroupManager.OnGetGroupDetailListener)callback.listener;
            String groupId = callback.groupId;
            if (group != null) {
                // Done before posting so the listener, running from the posted task, never sees
                // the group without this id.
                group.setGroupId(groupId);
            }

            ECHandlerHelper.postRunnOnUI(new NotifyGetGroupDetailResult(this, listener, result, group));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Ignores this event: no record is looked up, nothing is logged and no listener is called.
     */
    @Override
    public final void onGroupListChanged(int serialNum, int result, List<ECGroup> groups) {
    }

    /**
     * Forwards the list as received; NotifySearchPublicGroupsError, built from an ECError instead
     * of a raw result, calls the same listener method with a null list, so listeners can get
     * either.
     */
    @Override
    public final void onSearchPublicGroups(int serialNum, int result, List<ECGroup> groups) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnSearchPublicGroupsListener) {
            ECGroupManager.OnSearchPublicGroupsListener listener = (ECGroupManager.OnSearchPublicGroupsListener)callback.listener;
            ECHandlerHelper.postRunnOnUI(new SearchPublicGroupsTask(this, listener, result, groups));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * The group reported back is the ECGroup stored with the request in callback.data, not data
     * from this event, which supplies only the result.
     */
    @Override
    public final void onModifyGroup(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnModifyGroupListener) {
            ECGroupManager.OnModifyGroupListener listener = (ECGroupManager.OnModifyGroupListener)callback.listener;
            ECGroup group = (ECGroup)callback.data;
            ECHandlerHelper.postRunnOnUI(new NotifyModifyGroupResult(this, listener, result, group));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Fills in the owning group and the account on the returned member from the request record.
     * Example: a card query for account a1 in group g1 calls setBelong(g1) and setVoipAccount(a1)
     * before posting; a null member is posted as null.
     */
    @Override
    public final void onQueryMemberCard(int serialNum, int result, ECGroupMember member) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnQueryMemberCardListener) {
            ECGroupManager.OnQueryMemberCardListener listener = (ECGroupManager.OnQueryMemberCardListener)callback.listener;
            String groupId = callback.groupId;
            String voipAccount = (String)callback.data;
            if (member != null) {
                member.setBelong(groupId);
                member.setVoipAccount(voipAccount);
            }

            ECHandlerHelper.postRunnOnUI(new NotifyQueryMemberCardResult(this, listener, result, member));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Takes the ECGroup built for the request from callback.data and gives it the groupId carried
     * by this event, so the listener receives the caller's group with its new id; null data yields
     * a null group.
     */
    @Override
    public final void onCreateGroup(int serialNum, int result, String groupId) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnCreateGroupListener) {
            ECGroupManager.OnCreateGroupListener listener = (ECGroupManager.OnCreateGroupListener)callback.listener;
            ECGroup group = (ECGroup)callback.data;
            if (group != null) {
                group.setGroupId(groupId);
            }

            ECHandlerHelper.postRunnOnUI(new NotifyCreateGroupResult(this, listener, result, group));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Forwards the result and the recorded group id to JoinGroupTask, which performs the listener
     * call.
     */
    @Override
    public final void onJoinGroup(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnJoinGroupListener) {
            ECGroupManager.OnJoinGroupListener listener = (ECGroupManager.OnJoinGroupListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new JoinGroupTask(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Tags every returned member with the requested group id before posting; a null list skips the
     * loop and is posted as null.
     */
    @Override
    public final void onQueryGroupMembers(int serialNum, int result, List<ECGroupMember> members) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnQueryGroupMembersListener) {
            ECGroupManager.OnQueryGroupMembersListener listener = (ECGroupManager.OnQueryGroupMembersListener)callback.listener;
            String groupId = callback.groupId;
            if (members != null) {
                // Members are changed in place, so the listener receives the same list instance
                // with belong already set. Example: three members returned for g1 all end with
                // belong g1.
                for (ECGroupMember member : members) {
                    member.setBelong(groupId);
                }
            }

            ECHandlerHelper.postRunnOnUI(new NotifyQueryGroupMembersResult(this, listener, result, members));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Here callback.data is a single String, not the String[] used for invites; it goes unchanged,
     * with the group id, to DeleteGroupMembersTask.
     */
    @Override
    public final void onDeleteGroupMembers(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnDeleteGroupMembersListener) {
            ECGroupManager.OnDeleteGroupMembersListener listener = (ECGroupManager.OnDeleteGroupMembersListener)callback.listener;
            String groupId = callback.groupId;
            String members = (String)callback.data;
            ECHandlerHelper.postRunnOnUI(new DeleteGroupMembersTask(this, listener, result, groupId, members));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Forwards only the raw result and the group id recorded with the request.
     */
    @Override
    public final void onQuitGroup(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnQuitGroupListener) {
            ECGroupManager.OnQuitGroupListener listener = (ECGroupManager.OnQuitGroupListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifyQuitGroupResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * The member reported back is the ECGroupMember stored with the request, so it reflects what
     * was sent for modification rather than anything returned by the event.
     */
    @Override
    public final void onModifyMemberCard(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnModifyMemberCardListener) {
            ECGroupManager.OnModifyMemberCardListener listener = (ECGroupManager.OnModifyMemberCardListener)callback.listener;
            ECGroupMember member = (ECGroupMember)callback.data;
            ECHandlerHelper.postRunnOnUI(new NotifyModifyMemberCardResult(this, listener, result, member));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Reads the target member id from callback.data as a String and forwards it with the group id,
     * so the listener can tell which member the status change was for.
     */
    @Override
    public final void onForbidMemberSpeakStatus(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnForbidMemberSpeakStatusListener) {
            ECGroupManager.OnForbidMemberSpeakStatusListener listener = (ECGroupManager.OnForbidMemberSpeakStatusListener)callback.listener;
            String groupId = callback.groupId;
            String memberId = (String)callback.data;
            ECHandlerHelper.postRunnOnUI(new NotifyForbidMemberSpeakStatusResult(this, listener, result, groupId, memberId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Like onForbidMemberSpeakStatus, pairs the recorded group id with the member id held in
     * callback.data.
     */
    @Override
    public final void onAckJoinGroupRequest(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnAckJoinGroupRequestListener) {
            ECGroupManager.OnAckJoinGroupRequestListener listener = (ECGroupManager.OnAckJoinGroupRequestListener)callback.listener;
            String groupId = callback.groupId;
            String memberId = (String)callback.data;
            ECHandlerHelper.postRunnOnUI(new NotifyAckJoinGroupRequestResult(this, listener, result, groupId, memberId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Delivers the result with the recorded group id only; no request data beyond the id is read.
     */
    @Override
    public final void onSetGroupMessageOption(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnSetGroupMessageOptionListener) {
            ECGroupManager.OnSetGroupMessageOptionListener listener = (ECGroupManager.OnSetGroupMessageOptionListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifySetGroupMessageOptionResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Delivers the result with the recorded group id only; the member and role are not taken from
     * the record.
     */
    @Override
    public final void onSetGroupMemberRole(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnSetGroupMemberRoleListener) {
            ECGroupManager.OnSetGroupMemberRoleListener listener = (ECGroupManager.OnSetGroupMemberRoleListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifySetGroupMemberRoleResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Delivers the result with the recorded group id only, the same pattern as
     * onSetGroupMemberRole.
     */
    @Override
    public final void onSetGroupIsAnonymity(int serialNum, int result) {
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECGroupManager.OnSetGroupIsAnonymityListener) {
            ECGroupManager.OnSetGroupIsAnonymityListener listener = (ECGroupManager.OnSetGroupIsAnonymityListener)callback.listener;
            String groupId = callback.groupId;
            ECHandlerHelper.postRunnOnUI(new NotifySetGroupIsAnonymityResult(this, listener, result, groupId));
            Logger2.info(GroupManagerImpl.TAG, "notify UI success serialNum %d", new Object[]{Integer.valueOf(serialNum)});
        } else {
            Logger2.error(GroupManagerImpl.TAG, "notify UI error callback null");
        }

    }

    /**
     * Manager supplied at construction; final, so it stays fixed for this forwarder's lifetime.
     */
    final GroupManagerImpl manager;
}
