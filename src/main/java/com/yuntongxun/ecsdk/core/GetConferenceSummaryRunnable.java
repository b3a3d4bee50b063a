/*
 * Carries a conference-summary result as a Runnable; running it hands the stored error to the
 * listener and passes null in place of summary data.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class GetConferenceSummaryRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnGetConferenceSummaryListener listener;

    GetConferenceSummaryRunnable(ConferenceManagerImpl manager,
                                 ECConferenceManager.OnGetConferenceSummaryListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // Always null data; only the error is meaningful here.
        listener.onGetConferenceSummary(e, null);
    }
}
