/*
 * Delivers a stop-live result: the status is converted with StringUtils.buildError and, together
 * with the single payload string passed through unparsed, handed to onResult when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class StopLiveRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnConferenceStopLiveListener listener;
    final int status;
    final String payload;

    StopLiveRunnable(ConferenceNotifier owner,
                     ECConferenceManager.OnConferenceStopLiveListener listener,
                     int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload reaches the listener as raw text; no ConferenceJsonParser call is made.
        this.listener.onResult(
                StringUtils.buildError(this.status), this.payload);
    }
}
