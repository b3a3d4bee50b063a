/*
 * Delivers a group-member query outcome: run converts the raw result to an ECError and passes the
 * list untyped; its members already have belong set to the queried group, or the list is null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

final class NotifyQueryGroupMembersResult implements Runnable {
    NotifyQueryGroupMembersResult(GroupEventForwarder outer, ECGroupManager.OnQueryGroupMembersListener listener, int result, List members) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.members = members;
    }

    @Override
    public final void run() {
        this.listener.onQueryGroupMembersComplete(StringUtils.toECError(this.result), this.members);
    }

    final ECGroupManager.OnQueryGroupMembersListener listener;
    final int result;
    final List members;
    final GroupEventForwarder outer;
}
