/*
 * Defers delivery of a conference media-control result. The error and listener are fixed at
 * construction, and run passes the error to onConferenceMediaControl on whichever thread executes
 * the runnable.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class ConferenceMediaControlRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnConferenceMediaControlListener listener;

    ConferenceMediaControlRunnable(ConferenceManagerImpl manager,
                            ECConferenceManager.OnConferenceMediaControlListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // A null listener would throw here, not in the constructor.
        listener.onConferenceMediaControl(this.e);
    }
}
