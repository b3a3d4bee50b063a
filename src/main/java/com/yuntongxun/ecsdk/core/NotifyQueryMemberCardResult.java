/*
 * Delivers a member-card query outcome: run converts the raw result and passes the member, which
 * GroupEventForwarder has already given the requested group id and account when it was not null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroupMember;

final class NotifyQueryMemberCardResult implements Runnable {
    NotifyQueryMemberCardResult(GroupEventForwarder outer, ECGroupManager.OnQueryMemberCardListener listener, int result, ECGroupMember member) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.member = member;
    }

    @Override
    public final void run() {
        this.listener.onQueryMemberCardComplete(StringUtils.toECError(this.result), this.member);
    }

    final ECGroupManager.OnQueryMemberCardListener listener;
    final int result;
    final ECGroupMember member;
    final GroupEventForwarder outer;
}
