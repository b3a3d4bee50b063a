/*
 * Posted by GroupEventForwarder.onDeleteGroup: run turns the stored integer result into an ECError
 * and calls the same listener method as NotifyDeleteGroupError, passing the recorded group id.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifyDeleteGroupResult implements Runnable {
    NotifyDeleteGroupResult(GroupEventForwarder outer, ECGroupManager.OnDeleteGroupListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onDeleteGroupComplete(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnDeleteGroupListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
