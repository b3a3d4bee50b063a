/*
 * Delivers a stop-share-screen result by converting the stored status with StringUtils.buildError
 * and passing it to onStopShareScreenInConference when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class StopShareScreenRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnStopShareScreenInConferenceListener listener;
    final int status;

    StopShareScreenRunnable(ConferenceNotifier owner,
                            ECConferenceManager.OnStopShareScreenInConferenceListener listener,
                            int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The conversion is deferred to run, so it happens on whichever thread executes this task.
        this.listener.onStopShareScreenInConference(StringUtils.buildError(this.status));
    }
}
