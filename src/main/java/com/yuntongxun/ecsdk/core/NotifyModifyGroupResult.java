/*
 * Delivers a modify-group outcome from GroupEventForwarder: run converts the raw result to an
 * ECError and returns the group object that was stored with the original request.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroup;

final class NotifyModifyGroupResult implements Runnable {
    NotifyModifyGroupResult(GroupEventForwarder outer, ECGroupManager.OnModifyGroupListener listener, int result, ECGroup group) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.group = group;
    }

    @Override
    public final void run() {
        this.listener.onModifyGroupComplete(StringUtils.toECError(this.result), this.group);
    }

    final ECGroupManager.OnModifyGroupListener listener;
    final int result;
    final ECGroup group;
    final GroupEventForwarder outer;
}
