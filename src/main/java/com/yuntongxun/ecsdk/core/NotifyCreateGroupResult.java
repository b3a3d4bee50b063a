/*
 * Delivers a create-group outcome: run converts the stored result code to an ECError and hands
 * over the group, which GroupEventForwarder has already given the new id when it was not null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroup;

final class NotifyCreateGroupResult implements Runnable {
    NotifyCreateGroupResult(GroupEventForwarder outer, ECGroupManager.OnCreateGroupListener listener, int result, ECGroup group) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.group = group;
    }

    @Override
    public final void run() {
        this.listener.onCreateGroupComplete(StringUtils.toECError(this.result), this.group);
    }

    final ECGroupManager.OnCreateGroupListener listener;
    final int result;
    final ECGroup group;
    final GroupEventForwarder outer;
}
