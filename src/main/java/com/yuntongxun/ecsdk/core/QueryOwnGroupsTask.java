/*
 * Holds the result of querying the user's own groups. When run, it reports to the listener the
 * error built from the stored code plus the group list, an untyped List passed through unchanged.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

final class QueryOwnGroupsTask implements Runnable {
    final GroupEventForwarder manager;
    final ECGroupManager.OnQueryOwnGroupsListener listener;
    final int errorCode;
    final List groups;

    QueryOwnGroupsTask(GroupEventForwarder manager, ECGroupManager.OnQueryOwnGroupsListener listener, int errorCode, List groups) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
        this.groups = groups;
    }

    @Override
    public final void run() {
        this.listener.onQueryOwnGroupsComplete(StringUtils.toError(this.errorCode), this.groups);
    }
}
