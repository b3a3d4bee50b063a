/*
 * Carries a conference recording result as a Runnable so the listener call happens on the thread
 * that runs it. Running it delivers only the stored ECError.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class ConferenceRecordRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnConferenceRecordListener listener;

    ConferenceRecordRunnable(ConferenceManagerImpl manager,
                                   ECConferenceManager.OnConferenceRecordListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // The error reaches onConferenceRecord unchanged.
        listener.onConferenceRecord(e);
    }
}
