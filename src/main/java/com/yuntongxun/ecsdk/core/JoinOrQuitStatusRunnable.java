/*
 * Reports join or quit status when no reply body exists: only a status code is kept, and run
 * converts it to an ECError at call time.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class JoinOrQuitStatusRunnable implements Runnable {

    final int code;
    final ConferenceNotifier notifier;
    final ECConferenceManager.OnJoinOrQuitConferenceListener listener;

    JoinOrQuitStatusRunnable(ConferenceNotifier notifier,
                                   ECConferenceManager.OnJoinOrQuitConferenceListener listener,
                                   int code) {
        this.notifier = notifier;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        // The data argument is always null, so listeners reached this way get the error and
        // nothing to parse.
        listener.onJoinOrQuitConference(StringUtils.fromCode(code), null);
    }
}
