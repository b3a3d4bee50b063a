/*
 * Forwards a speaking-members notification, unchanged, to the owning notifier's listener when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;

final class SpeakingMembersNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceSpeakingMembersNotification notification;

    SpeakingMembersNotifyRunnable(ConferenceNotifier owner,
                                  ECConferenceSpeakingMembersNotification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // owner.listener is read at run time, so the listener set on the notifier then is the one
        // called.
        this.owner.listener.onReceivedConferenceNotification(this.notification);
    }
}
