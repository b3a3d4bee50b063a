/*
 * Holds a status and a raw summary payload until run, which converts the status with
 * StringUtils.buildError and parses the payload with ConferenceJsonParser.parseConfSummaryList for
 * onGetConferenceSummary.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetSummaryRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetConferenceSummaryListener listener;
    final int status;
    final String payload;

    GetSummaryRunnable(ConferenceNotifier owner,
                       ECConferenceManager.OnGetConferenceSummaryListener listener,
                       int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The error and the parsed list are both computed before the listener is invoked.
        this.listener.onGetConferenceSummary(StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConfSummaryList(this.payload));
    }
}
