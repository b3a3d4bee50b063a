/*
 * Defers reporting a delete-abstract request: the status is stored at construction and, when run,
 * converted by StringUtils.buildError and passed to onDeleteConferenceAbstract.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class DeleteAbstractRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnDeleteConferenceAbstractListener listener;
    final int status;

    DeleteAbstractRunnable(ConferenceNotifier owner,
                           ECConferenceManager.OnDeleteConferenceAbstractListener listener,
                           int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // A null listener throws NullPointerException here, on the thread running this task.
        this.listener.onDeleteConferenceAbstract(StringUtils.buildError(this.status));
    }
}
