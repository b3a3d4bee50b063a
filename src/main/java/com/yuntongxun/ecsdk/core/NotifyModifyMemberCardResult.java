/*
 * Delivers a member-card modification outcome: run converts the integer result with
 * StringUtils.toECError and passes the member object recorded with the request, not one returned
 * by the event.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroupMember;

final class NotifyModifyMemberCardResult implements Runnable {
    NotifyModifyMemberCardResult(GroupEventForwarder outer, ECGroupManager.OnModifyMemberCardListener listener, int result, ECGroupMember member) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.member = member;
    }

    @Override
    public final void run() {
        this.listener.onModifyMemberCardComplete(StringUtils.toECError(this.result), this.member);
    }

    final ECGroupManager.OnModifyMemberCardListener listener;
    final int result;
    final ECGroupMember member;
    final GroupEventForwarder outer;
}
