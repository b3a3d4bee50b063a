/*
 * Runnable that delivers the result of removing a member from a group: run converts the stored
 * integer code into an error with StringUtils.toError and calls the delete listener with that
 * error, the group id and the member id.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class DeleteGroupMembersTask implements Runnable {
    final GroupEventForwarder manager;
    final ECGroupManager.OnDeleteGroupMembersListener listener;
    final int errorCode;
    final String groupId;
    final String memberId;

    DeleteGroupMembersTask(GroupEventForwarder manager, ECGroupManager.OnDeleteGroupMembersListener listener, int errorCode, String groupId, String memberId) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override
    public final void run() {
        this.listener.onDeleteGroupMembersComplete(StringUtils.toError(this.errorCode), this.groupId, this.memberId);
    }
}
