package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

/**
 * Delivers the publish-voice result error to its listener when run. The manager reference is
 * stored here, but run() does not read it.
 */
final class PublishVoiceInConferenceRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnPublishVoiceInConferenceListener listener;

    PublishVoiceInConferenceRunnable(ConferenceManagerImpl manager,
                                     ECConferenceManager.OnPublishVoiceInConferenceListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        listener.onPublishVoiceInConference(e);
    }
}
