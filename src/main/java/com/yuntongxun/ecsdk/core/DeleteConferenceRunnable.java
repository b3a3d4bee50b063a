/*
 * Carries a delete-conference result as a Runnable; running it passes the stored ECError to
 * onDeleteConference on whichever thread executes it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class DeleteConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnDeleteConferenceListener listener;

    DeleteConferenceRunnable(ConferenceManagerImpl manager,
                                   ECConferenceManager.OnDeleteConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // No null check guards the listener, so a null listener throws at run time.
        listener.onDeleteConference(this.e);
    }
}
