/*
 * Carries a conference-record query result as a Runnable; when run, the listener receives the
 * stored error and no record data.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class GetConferenceRecordRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnGetConferenceRecordListener listener;

    GetConferenceRecordRunnable(ConferenceManagerImpl manager,
                                      ECConferenceManager.OnGetConferenceRecordListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // The data argument is always null, so listeners reached this way see only the error.
        listener.onOnGetConferenceRecord(e, null);
    }
}
