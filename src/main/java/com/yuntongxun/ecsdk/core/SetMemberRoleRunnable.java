/*
 * Delivers a set-member-role result: the status becomes an error via StringUtils.buildError and
 * the payload string is passed through unparsed to onSetMemberRoleResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetMemberRoleRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnSetMemberRoleListener listener;
    final int status;
    final String payload;

    SetMemberRoleRunnable(ConferenceNotifier owner,
                          ECConferenceManager.OnSetMemberRoleListener listener,
                          int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // No ConferenceJsonParser call is made, so the listener receives the raw payload text.
        this.listener.onSetMemberRoleResult(StringUtils.buildError(this.status), this.payload);
    }
}
