/*
 * Forwards a message string and two integers, code and count, to the owning notifier listener's
 * onHandleThreeNotification when run.
 */
package com.yuntongxun.ecsdk.core;

final class HandleThreeNotifyRunnable implements Runnable {

    final ConferenceNotifier owner;
    final String message;
    final int code;
    final int count;

    HandleThreeNotifyRunnable(ConferenceNotifier owner,
                              String message, int code, int count) {
        this.owner = owner;
        this.message = message;
        this.code = code;
        this.count = count;
    }

    @Override
    public final void run() {
        // The values go through unchanged, in the order message, code, count.
        this.owner.listener.onHandleThreeNotification(this.message, this.code, this.count);
    }
}
