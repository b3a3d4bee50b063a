package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

/**
 * Delivers the share-screen result error to its listener when run. The manager reference is stored
 * here, but run() does not read it.
 */
final class ShareScreenInConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnShareScreenInConferenceListener listener;

    ShareScreenInConferenceRunnable(ConferenceManagerImpl manager,
                                    ECConferenceManager.OnShareScreenInConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        listener.onShareScreenInConference(e);
    }
}
