/*
 * Delivers a fetched abstract list: the status and the raw payload string are kept until run,
 * which builds the error from the status and parses the payload with
 * ConferenceJsonParser.parseConfAbstractList before calling the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetAbstractListRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetConferenceAbstractListListener listener;
    final int status;
    final String payload;

    GetAbstractListRunnable(ConferenceNotifier owner,
                            ECConferenceManager.OnGetConferenceAbstractListListener listener,
                            int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Parsing happens on the thread that runs this task, not where it was created.
        this.listener.onGetConferenceAbstractList(
                StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConfAbstractList(this.payload));
    }
}
