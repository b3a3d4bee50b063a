/*
 * Forwards a conference invite notification, unchanged, to the owning notifier's listener when
 * run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;

final class InviteNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceInviteNotification notification;

    InviteNotifyRunnable(ConferenceNotifier owner,
                         ECConferenceInviteNotification notification) {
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
