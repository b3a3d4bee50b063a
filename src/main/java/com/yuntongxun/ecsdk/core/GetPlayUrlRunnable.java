/*
 * Passes a play-URL result to its listener: the status becomes an error via
 * StringUtils.buildError, while the two payload strings go through as given, in constructor order,
 * without parsing.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetPlayUrlRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnConferenceGetPlayUrlListener listener;
    final int status;
    final String firstPayload;
    final String secondPayload;

    GetPlayUrlRunnable(ConferenceNotifier owner,
                       ECConferenceManager.OnConferenceGetPlayUrlListener listener,
                       int status, String firstPayload, String secondPayload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.firstPayload = firstPayload;
        this.secondPayload = secondPayload;
    }

    @Override
    public final void run() {
        // firstPayload and secondPayload keep their constructor order; swapping them at the call
        // site swaps them for the listener.
        this.listener.onResult(
                StringUtils.buildError(this.status), this.firstPayload, this.secondPayload);
    }
}
