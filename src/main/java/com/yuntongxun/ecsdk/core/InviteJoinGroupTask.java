/*
 * Packages the outcome of inviting users into a group as a Runnable. run turns the stored integer
 * code into an error via StringUtils.toError and hands it, with the group id and the invited user
 * id array exactly as passed to the constructor, to the invite listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class InviteJoinGroupTask implements Runnable {
    final GroupEventForwarder manager;
    final ECGroupManager.OnInviteJoinGroupListener listener;
    final int errorCode;
    final String groupId;
    final String[] userIds;

    InviteJoinGroupTask(GroupEventForwarder manager, ECGroupManager.OnInviteJoinGroupListener listener, int errorCode, String groupId, String[] userIds) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
        this.groupId = groupId;
        this.userIds = userIds;
    }

    @Override
    public final void run() {
        this.listener.onInviteJoinGroupComplete(StringUtils.toError(this.errorCode), this.groupId, this.userIds);
    }
}
