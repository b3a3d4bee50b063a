/*
 * Delivers a share-screen result by converting the stored status with StringUtils.buildError and
 * passing it to onShareScreenInConference when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ShareScreenRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnShareScreenInConferenceListener listener;
    final int status;

    ShareScreenRunnable(ConferenceNotifier owner,
                        ECConferenceManager.OnShareScreenInConferenceListener listener,
                        int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The conversion is deferred to run, so it happens on whichever thread executes this task.
        this.listener.onShareScreenInConference(StringUtils.buildError(this.status));
    }
}
