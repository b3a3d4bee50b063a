/*
 * Hands a cancel-invite notification to the owning notifier's listener when run, so the
 * notification can be posted now and delivered later on whichever thread executes it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;

final class CancelInviteNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceCancelInviteNotification notification;

    CancelInviteNotifyRunnable(ConferenceNotifier owner,
                               ECConferenceCancelInviteNotification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // owner.listener is read here at run time, not when the task was built.
        this.owner.listener.onReceivedConferenceNotification(this.notification);
    }

}
