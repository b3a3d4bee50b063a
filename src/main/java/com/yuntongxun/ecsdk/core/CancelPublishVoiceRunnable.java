/*
 * Carries the integer status of a cancel-publish-voice request until run, then converts it with
 * StringUtils.buildError and passes the result to the stored listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the CancelPublishVoice result to its listener.
 *
 */
final class CancelPublishVoiceRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnCancelPublishVoiceInConferenceListener listener;
    final int status;

    CancelPublishVoiceRunnable(ConferenceNotifier owner,
                               ECConferenceManager.OnCancelPublishVoiceInConferenceListener listener,
                               int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The status becomes an error object only here, when run executes, not when the runnable
        // is constructed, so the conversion happens on the executing thread.
        this.listener.onCancelPublishVoiceInConference(StringUtils.buildError(this.status));
    }
}
