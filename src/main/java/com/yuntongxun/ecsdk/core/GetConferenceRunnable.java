/*
 * Keeps a status code and a raw conference payload until run, which converts the status with
 * StringUtils.buildError and parses the payload with ConferenceJsonParser.parseConferenceInfo for
 * onGetConference.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetConferenceRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetConferenceListener listener;
    final int status;
    final String payload;

    GetConferenceRunnable(ConferenceNotifier owner,
                          ECConferenceManager.OnGetConferenceListener listener,
                          int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Both arguments are computed inside run, so any cost or exception from parsing lands on
        // the executing thread.
        this.listener.onGetConference(
                StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConferenceInfo(this.payload));
    }
}
