/*
 * Delivers the outcome of setting a group's anonymity: run converts the raw result to an ECError
 * and passes the recorded group id.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class NotifySetGroupIsAnonymityResult implements Runnable {
    NotifySetGroupIsAnonymityResult(GroupEventForwarder outer, ECGroupManager.OnSetGroupIsAnonymityListener listener, int result, String groupId) {
        this.outer = outer;
        this.listener = listener;
        this.result = result;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        // The listener method here is onSetGroupIsAnonymity, without the Complete suffix its
        // sibling listeners use.
        this.listener.onSetGroupIsAnonymity(StringUtils.toECError(this.result), this.groupId);
    }

    final ECGroupManager.OnSetGroupIsAnonymityListener listener;
    final int result;
    final String groupId;
    final GroupEventForwarder outer;
}
