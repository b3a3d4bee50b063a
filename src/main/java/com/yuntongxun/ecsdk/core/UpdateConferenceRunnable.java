/*
 * Keeps the status of a conference update and, when run, passes the StringUtils.buildError result
 * for it to onUpdateConference.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the UpdateConference result to its listener.
 *
 */
final class UpdateConferenceRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnUpdateConferenceListener listener;
    final int status;

    UpdateConferenceRunnable(ConferenceNotifier owner,
                             ECConferenceManager.OnUpdateConferenceListener listener,
                             int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The conversion is deferred to run, so it happens on whichever thread executes this task,
        // and a null listener throws NullPointerException here.
        this.listener.onUpdateConference(StringUtils.buildError(this.status));
    }
}
