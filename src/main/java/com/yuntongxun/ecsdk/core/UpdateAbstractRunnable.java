/*
 * Holds a status and a raw abstract payload until run, which converts the status with
 * StringUtils.buildError and parses the payload with ConferenceJsonParser.parseConfAbstract before
 * calling onUpdateConferenceAbstract.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class UpdateAbstractRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnUpdateConferenceAbstractListener listener;
    final int status;
    final String payload;

    UpdateAbstractRunnable(ConferenceNotifier owner,
                           ECConferenceManager.OnUpdateConferenceAbstractListener listener,
                           int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Parsing happens here on the executing thread and is repeated if run is called again.
        this.listener.onUpdateConferenceAbstract(
                StringUtils.buildError(status),
                ConferenceJsonParser.parseConfAbstract(this.payload));
    }
}
