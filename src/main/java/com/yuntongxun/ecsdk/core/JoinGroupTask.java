/*
 * Runnable that delivers a join-group result: run converts the stored integer code with
 * StringUtils.toError and calls the join listener with that error and the group id.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class JoinGroupTask implements Runnable {
    final GroupEventForwarder manager;
    final ECGroupManager.OnJoinGroupListener listener;
    final int errorCode;
    final String groupId;

    JoinGroupTask(GroupEventForwarder manager, ECGroupManager.OnJoinGroupListener listener, int errorCode, String groupId) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        this.listener.onJoinGroupComplete(StringUtils.toError(this.errorCode), this.groupId);
    }
}
