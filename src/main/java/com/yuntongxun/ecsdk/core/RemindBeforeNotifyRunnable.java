/*
 * Forwards a remind-before notification, unchanged, to the owning notifier's listener when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;

final class RemindBeforeNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceRemindBeforeNotification notification;

    RemindBeforeNotifyRunnable(ConferenceNotifier owner,
                               ECConferenceRemindBeforeNotification notification) {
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
