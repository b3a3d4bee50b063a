/*
 * Carries the outcome of cancelling video publishing in a conference so it can be run later on
 * whichever thread executes it. Running it forwards the captured ECError to the listener
 * unchanged.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class CancelPublishVideoInConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnCancelPublishVideoInConferenceListener listener;

    CancelPublishVideoInConferenceRunnable(ConferenceManagerImpl manager,
                                 ECConferenceManager.OnCancelPublishVideoInConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // The listener is dereferenced with no check, so whoever builds this must supply a
        // non-null listener.
        listener.onCancelPublishVideoInConference(this.e);
    }
}
