/*
 * Delivers a quit-group outcome: run converts the stored integer result to an ECError and passes
 * the group id recorded with the request to the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifyQuitGroupResult implements Runnable {
    NotifyQuitGroupResult(GroupEventForwarder outer, ECGroupManager.OnQuitGroupListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onQuitGroupComplete(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnQuitGroupListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
