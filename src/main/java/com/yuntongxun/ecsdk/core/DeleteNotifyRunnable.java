/*
 * Forwards a conference delete notification, unchanged, to the owning notifier's listener when
 * run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;

final class DeleteNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceDeleteNotification notification;

    DeleteNotifyRunnable(ConferenceNotifier owner,
                         ECConferenceDeleteNotification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // owner.listener is read here, so whichever listener the notifier holds at run time
        // receives the notification.
        this.owner.listener.onReceivedConferenceNotification(this.notification);
    }
}
