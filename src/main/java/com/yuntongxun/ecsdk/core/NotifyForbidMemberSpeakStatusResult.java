/*
 * Delivers a speak-permission change outcome: run converts the raw result to an ECError and passes
 * the group id and member id that GroupEventForwarder read from the request record.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifyForbidMemberSpeakStatusResult implements Runnable {
    NotifyForbidMemberSpeakStatusResult(GroupEventForwarder outer, ECGroupManager.OnForbidMemberSpeakStatusListener listener, int result, String groupId, String memberId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override
    public final void run() {
        // Both ids are handed back so one listener can handle several pending changes.
        this.listener.onForbidMemberSpeakStatusComplete(StringUtils.toECError(this.result), this.groupId, this.memberId);
    }

    final ECGroupManager.OnForbidMemberSpeakStatusListener listener;
    final int result;
    final String groupId;
    final String memberId;
    final GroupEventForwarder outer;
}
