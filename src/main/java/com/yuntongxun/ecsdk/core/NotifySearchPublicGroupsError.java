/*
 * Reports a public-group search outcome that is already an ECError; run always passes null as the
 * group list, so the listener gets no results on this path.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class NotifySearchPublicGroupsError implements Runnable {
    NotifySearchPublicGroupsError(GroupManagerImpl outer, ECGroupManager.OnSearchPublicGroupsListener listener, ECError error) {
        this.outer = outer;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        this.listener.onSearchPublicGroupsComplete(this.error, null);
    }

    final ECGroupManager.OnSearchPublicGroupsListener listener;
    final ECError error;
    final GroupManagerImpl outer;
}
