/*
 * Delivers a create-conference result to its listener when run, on the executing thread, carrying
 * the stored error but no conference data.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class CreateConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnCreateConferenceListener listener;

    CreateConferenceRunnable(ConferenceManagerImpl manager,
                            ECConferenceManager.OnCreateConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // The second argument is always null here, so a listener reached through this runnable
        // must rely on the error alone and never read a conference object.
        listener.onCreateConference(this.e, null);
    }
}
