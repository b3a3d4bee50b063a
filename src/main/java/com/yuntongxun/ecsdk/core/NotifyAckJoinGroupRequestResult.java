/*
 * Carries a join-request acknowledgement outcome to its listener; run converts the raw result with
 * StringUtils.toECError and reports it with the group and member ids.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifyAckJoinGroupRequestResult implements Runnable {
    NotifyAckJoinGroupRequestResult(GroupEventForwarder outer, ECGroupManager.OnAckJoinGroupRequestListener listener, int result, String groupId, String memberId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override
    public final void run() {
        // memberId comes from the request record's data, so it names the member the request
        // concerned.
        this.listener.onAckJoinGroupRequestComplete(StringUtils.toECError(this.result), this.groupId, this.memberId);
    }

    final ECGroupManager.OnAckJoinGroupRequestListener listener;
    final int result;
    final String groupId;
    final String memberId;
    final GroupEventForwarder outer;
}
