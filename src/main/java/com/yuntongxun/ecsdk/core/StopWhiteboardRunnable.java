/*
 * Reports a whiteboard stop result by converting the stored status with StringUtils.buildError and
 * passing it to onStartOrStop when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class StopWhiteboardRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnStartOrStopWhiteboardListener listener;
    final int status;

    StopWhiteboardRunnable(ConferenceNotifier owner,
                           ECConferenceManager.OnStartOrStopWhiteboardListener listener,
                           int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // StartWhiteboardRunnable calls the same onStartOrStop method, so the call alone does not
        // tell the listener which action finished.
        this.listener.onStartOrStop(StringUtils.buildError(this.status));
    }
}
