/*
 * Runnable carrying a public group search result. run builds the error from the stored code with
 * StringUtils.toError and passes it, together with the untyped group list as given, to the search
 * listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

final class SearchPublicGroupsTask implements Runnable {
    final GroupEventForwarder manager;
    final ECGroupManager.OnSearchPublicGroupsListener listener;
    final int errorCode;
    final List groups;

    SearchPublicGroupsTask(GroupEventForwarder manager, ECGroupManager.OnSearchPublicGroupsListener listener, int errorCode, List groups) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
        this.groups = groups;
    }

    @Override
    public final void run() {
        this.listener.onSearchPublicGroupsComplete(StringUtils.toError(this.errorCode), this.groups);
    }
}
