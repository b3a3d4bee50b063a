/*
 * Wraps a conference command notification and, when run, forwards it unchanged to the listener
 * held by the owning ConferenceNotifier.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;

final class ConferenceCmdNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceCmdNotification notification;

    ConferenceCmdNotifyRunnable(ConferenceNotifier owner,
                                ECConferenceCmdNotification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // The listener is looked up on the owner at run time, so whichever listener is set then
        // receives it.
        this.owner.listener.onReceivedConferenceNotification(this.notification);
    }
}
