/*
 * Delivers the outcome of setting a group's message option: run converts the stored integer result
 * with StringUtils.toECError and passes the group id that GroupEventForwarder read from the
 * request record.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifySetGroupMessageOptionResult implements Runnable {
    NotifySetGroupMessageOptionResult(GroupEventForwarder outer, ECGroupManager.OnSetGroupMessageOptionListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onSetGroupMessageOptionComplete(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnSetGroupMessageOptionListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
