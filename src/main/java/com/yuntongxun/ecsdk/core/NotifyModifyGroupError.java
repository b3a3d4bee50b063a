/*
 * Reports a modify-group outcome that is already an ECError, so run calls the listener directly
 * without StringUtils.toECError, passing back the group the constructor received.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

final class NotifyModifyGroupError implements Runnable {
    NotifyModifyGroupError(GroupManagerImpl outer, ECGroupManager.OnModifyGroupListener listener, ECError error, ECGroup group) {
        this.outer = outer;
        this.listener = listener;
        this.error = error;
        this.group = group;
    }

    @Override
    public final void run() {
        this.listener.onModifyGroupComplete(this.error, this.group);
    }

    final ECGroupManager.OnModifyGroupListener listener;
    final ECError error;
    final ECGroup group;
    final GroupManagerImpl outer;
}
