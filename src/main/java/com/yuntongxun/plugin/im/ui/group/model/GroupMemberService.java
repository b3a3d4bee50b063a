/*
 * Static, stateless helpers around the SDK's group manager. Each call returns at once, and the
 * work finishes in the SDK callback. A successful call first writes the local member and group
 * tables and only then notifies every listener registered through addListener. So a screen that
 * registers in its start-up and removes itself on exit can re-read the tables in
 * onGroupMembersSynced. Without an SDK group manager every method does nothing, except
 * inviteMembers, which reports failure to its listener.
 */
package com.yuntongxun.plugin.im.ui.group.model;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members beside GroupService: fetches a group's members from the SDK into the member table,
 * invites, removes, changes one's group card, and tells the registered screens when a group's
 * member list changed.
 */
public class GroupMemberService {
    private static final String TAG = LogUtil.getLogUtilsTag(GroupMemberService.class);

    /**
     * Shared process-wide and static, so a listener stays reachable until removeListener is
     * called. Null and duplicate registrations are ignored by addListener.
     */
    private static final List<OnSynsGroupMemberListener> listeners = new ArrayList<>();

    private GroupMemberService() {
    }

    public static void addListener(OnSynsGroupMemberListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(OnSynsGroupMemberListener listener) {
        listeners.remove(listener);
    }

    private static void notifyMembersSynced(String groupId) {
        // A copy is iterated so that a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException on the live list.
        for (OnSynsGroupMemberListener listener : new ArrayList<>(listeners)) {
            listener.onGroupMembersSynced(groupId);
        }
    }

    /**
     * Same as passing true: the group avatar is redrawn as well.
     */
    public static void syncGroupMembers(String groupId) {
        syncGroupMembers(groupId, true);
    }

    /**
     * Replaces the stored members of the group with the server's list and sets the group's member
     * count; refreshAvatar also redraws the group's combined avatar from the new members.
     */
    public static void syncGroupMembers(final String groupId, final boolean refreshAvatar) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        // A null id or an SDK that is not ready returns quietly: nothing is queried and no
        // listener hears anything.
        if (groupManager == null || groupId == null) {
            return;
        }
        groupManager.queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                // On an error or a null list only a log line is written; the stored members are
                // left as they were and listeners are not told.
                if (error.errorCode != SdkErrorCode.REQUEST_SUCCESS || members == null) {
                    LogUtil.e(TAG, "sync members of " + groupId + " failed " + error.errorCode);
                    return;
                }
                // The stored rows are deleted before the fresh list is saved, so members who left
                // the group vanish. Saving first and deleting second would wipe the new rows.
                DBRXGroupMemberTools.getInstance().deleteByGroupId(groupId);
                DBRXGroupMemberTools.getInstance().saveMembers(members, true);
                RXGroup group = DBECGroupTools.getInstance().getGroup(groupId);
                // The count is written only when it differs. For example, a stored count of 8 and
                // a server list of 7 sets and saves 7; an equal count skips the database write.
                if (group != null && group.getCount() != members.size()) {
                    group.setCount(members.size());
                    DBECGroupTools.getInstance().updateGroup(group);
                }
                if (refreshAvatar) {
                    RongXinPortraitureUtils.generateGroupAvatar(RongXinApplicationContext.getContext(), groupId);
                }
                // Listeners are told only after the tables and the avatar are updated.
                notifyMembersSynced(groupId);
            }
        });
    }

    /**
     * Identical to the one-argument syncGroupMembers.
     */
    public static void refreshGroupMembers(String groupId) {
        syncGroupMembers(groupId, true);
    }

    /** Re-reads one member's group card, after the member changed it. */
    public static void refreshGroupMember(final String groupId, String account) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        // A failed query or a null member is dropped silently, without a log, toast or
        // notification.
        groupManager.queryMemberCard(groupId, account, new ECGroupManager.OnQueryMemberCardListener() {
            @Override
            public void onQueryMemberCardComplete(ECError error, ECGroupMember member) {
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS && member != null) {
                    // Tags the card with the group it was queried for whenever the reply leaves
                    // that field empty.
                    if (member.getBelong() == null) {
                        member.setBelong(groupId);
                    }
                    DBRXGroupMemberTools.getInstance().updateDisplayName(member);
                    notifyMembersSynced(groupId);
                }
            }
        });
    }

    /**
     * Invites the accounts into the group; a listener (the group being created) hears of success
     * with the group id, or of failure.
     */
    public static void inviteMembers(final String groupId, String reason, ECGroupManager.InvitationMode mode,
                                     String[] members, final OnCreateGroupStateListener listener) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager == null) {
            // Failure is reported at once, so a caller waiting on the listener is not left
            // hanging.
            if (listener != null) {
                listener.onCreateFailed();
            }
            return;
        }
        groupManager.inviteJoinGroup(groupId, reason, members, mode, new ECGroupManager.OnInviteJoinGroupListener() {
            @Override
            public void onInviteJoinGroupComplete(ECError error, String id, String[] invitees) {
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    // The re-sync runs in the background; onCreateSuccess is called straight away
                    // and does not wait for the member tables to refresh.
                    syncGroupMembers(groupId);
                    if (listener != null) {
                        listener.onCreateSuccess(groupId);
                    }
                } else {
                    ConfToasty.info("邀请成员失败[" + error.errorCode + "]");
                    if (listener != null) {
                        listener.onCreateFailed();
                    }
                }
            }
        });
    }

    public static void removeMember(final String groupId, final String account) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        groupManager.deleteGroupMember(groupId, account, new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String id, String currentNumber) {
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    // The row is removed locally first, so the member is gone from the table even
                    // if the re-sync that follows fails. The re-sync then corrects the count and
                    // the avatar.
                    DBRXGroupMemberTools.getInstance().deleteByGroupAndAccount(groupId, account);
                    syncGroupMembers(groupId);
                } else {
                    ConfToasty.info("移除成员失败[" + error.errorCode + "]");
                }
            }
        });
    }

    /** Saves this account's card (its name in the group) on the server, then locally. */
    public static void modifyMemberCard(final String groupId, final ECGroupMember member) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        // Overwrites any group the member object already carried, so the card is always saved
        // against groupId.
        member.setBelong(groupId);
        groupManager.modifyMemberCard(member, new ECGroupManager.OnModifyMemberCardListener() {
            @Override
            public void onModifyMemberCardComplete(ECError error, ECGroupMember result) {
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    // Prefers the member the server sent back and falls back to the one that was
                    // submitted when the reply carries none.
                    DBRXGroupMemberTools.getInstance().updateDisplayName(result != null ? result : member);
                    notifyMembersSynced(groupId);
                } else {
                    ConfToasty.info("修改群名片失败[" + error.errorCode + "]");
                }
            }
        });
    }

    /**
     * Called with the id of the group whose stored members just changed, after the local writes
     * are done.
     */
    public interface OnSynsGroupMemberListener {
        void onGroupMembersSynced(String groupId);
    }
}
