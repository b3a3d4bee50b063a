/*
 * Delivers the outcome of a member-role change: run converts the stored integer result with
 * StringUtils.toECError and passes only the recorded group id, not the member or role.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifySetGroupMemberRoleResult implements Runnable {
    NotifySetGroupMemberRoleResult(GroupEventForwarder outer, ECGroupManager.OnSetGroupMemberRoleListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onSetGroupMemberRoleComplete(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnSetGroupMemberRoleListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
