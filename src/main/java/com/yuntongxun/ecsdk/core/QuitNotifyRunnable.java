/*
 * Forwards a quit notification, unchanged, to the owning notifier's listener when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;

final class QuitNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceQuitNotification notification;

    QuitNotifyRunnable(ConferenceNotifier owner,
                       ECConferenceQuitNotification notification) {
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
