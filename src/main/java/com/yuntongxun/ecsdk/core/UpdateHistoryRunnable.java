/*
 * Keeps the status of a history-conference update and, when run, passes the StringUtils.buildError
 * result for it to onUpdateiHistoryConference.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the UpdateiHistoryConference result to its listener.
 *
 */
final class UpdateHistoryRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnUpdateiHistoryConferenceListener listener;
    final int status;

    UpdateHistoryRunnable(ConferenceNotifier owner,
                          ECConferenceManager.OnUpdateiHistoryConferenceListener listener,
                          int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The conversion is deferred to run, so it happens on whichever thread executes this task,
        // and a null listener throws NullPointerException here.
        this.listener.onUpdateiHistoryConference(StringUtils.buildError(this.status));
    }
}
