/*
 * Reports a delete-group outcome that already arrives as an ECError, so run passes it on without
 * any integer conversion; its outer reference is a GroupManagerImpl, not a GroupEventForwarder.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class NotifyDeleteGroupError implements Runnable {
    NotifyDeleteGroupError(GroupManagerImpl outer, ECGroupManager.OnDeleteGroupListener listener, ECError error, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.error = error;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onDeleteGroupComplete(this.error, this.groupId);
    }

    final ECGroupManager.OnDeleteGroupListener listener;
    final ECError error;
    final String groupId;
    final GroupManagerImpl outer;
}
