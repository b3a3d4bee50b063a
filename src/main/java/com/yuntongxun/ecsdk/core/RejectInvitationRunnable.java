/*
 * Keeps the status of a reject-invitation request and, when run, hands the StringUtils.buildError
 * result for it to onRejectResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the RejectInvitation result to its listener.
 *
 */
final class RejectInvitationRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnRejectInvitationListener listener;
    final int status;

    RejectInvitationRunnable(ConferenceNotifier owner,
                             ECConferenceManager.OnRejectInvitationListener listener,
                             int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // Only the converted status is passed on; no payload goes with a rejection result, and a
        // null listener throws NullPointerException here.
        this.listener.onRejectResult(StringUtils.buildError(this.status));
    }
}
