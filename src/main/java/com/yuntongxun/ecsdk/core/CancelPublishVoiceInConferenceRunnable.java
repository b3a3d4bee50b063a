/*
 * Defers the report that voice publishing in a conference was cancelled. The constructor captures
 * the listener and error, and run later hands that error to onCancelPublishVoiceInConference.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class CancelPublishVoiceInConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnCancelPublishVoiceInConferenceListener
            listener;

    CancelPublishVoiceInConferenceRunnable(ConferenceManagerImpl manager,
                                   ECConferenceManager.OnCancelPublishVoiceInConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // Nothing is computed here; the error is passed on exactly as it was given at
        // construction, and a null listener throws.
        listener.onCancelPublishVoiceInConference(e);
    }
}
