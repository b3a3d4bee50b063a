/*
 * Hands a group-detail outcome to its listener: run converts the integer result and passes the
 * group, which may be null and, when present, already carries the requested group id.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroup;

final class NotifyGetGroupDetailResult implements Runnable {
    NotifyGetGroupDetailResult(GroupEventForwarder outer, ECGroupManager.OnGetGroupDetailListener listener, int result, ECGroup group) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.group = group;
    }

    @Override
    public final void run() {
        this.listener.onGetGroupDetailComplete(StringUtils.toECError(this.result), this.group);
    }

    final ECGroupManager.OnGetGroupDetailListener listener;
    final int result;
    final ECGroup group;
    final GroupEventForwarder outer;
}
