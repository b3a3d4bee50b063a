/*
 * Delivers a lock-conference result: the stored status is converted by StringUtils.buildError and
 * given to onLockConference when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class LockConferenceRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnLockConferenceListener listener;
    final int status;

    LockConferenceRunnable(ConferenceNotifier owner,
                           ECConferenceManager.OnLockConferenceListener listener,
                           int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The conversion is deferred to run, so it happens on whichever thread executes this task.
        this.listener.onLockConference(StringUtils.buildError(this.status));
    }
}
