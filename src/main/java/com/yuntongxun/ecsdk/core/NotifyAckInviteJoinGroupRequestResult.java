/*
 * GroupEventForwarder posts this Runnable to deliver an invitation-acknowledgement outcome: run
 * converts the stored integer result to an ECError and passes it with the group id to the
 * listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifyAckInviteJoinGroupRequestResult implements Runnable {
    NotifyAckInviteJoinGroupRequestResult(GroupEventForwarder outer, ECGroupManager.OnAckInviteJoinGroupRequestListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        // The conversion happens here, when the task runs, not when the event arrives.
        this.listener.onAckInviteJoinGroupRequestComplete(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnAckInviteJoinGroupRequestListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
