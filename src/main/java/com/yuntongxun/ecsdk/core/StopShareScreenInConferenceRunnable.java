package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

/**
 * Delivers the stop-share-screen result error to its listener when run. The manager reference is
 * stored here, but run() does not read it.
 */
final class StopShareScreenInConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnStopShareScreenInConferenceListener listener;

    StopShareScreenInConferenceRunnable(ConferenceManagerImpl manager,
                                        ECConferenceManager.OnStopShareScreenInConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        listener.onStopShareScreenInConference(this.e);
    }
}
