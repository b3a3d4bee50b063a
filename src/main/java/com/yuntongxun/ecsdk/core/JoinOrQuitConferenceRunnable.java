/*
 * Delivers a join or quit conference result. The raw status code and JSON reply are held until
 * run, which turns the code into an ECError and parses the JSON into member conference data for
 * the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class JoinOrQuitConferenceRunnable implements Runnable {

    final int code;
    final String json;
    final ConferenceNotifier notifier;
    final ECConferenceManager.OnJoinOrQuitConferenceListener listener;

    JoinOrQuitConferenceRunnable(ConferenceNotifier notifier,
                                 ECConferenceManager.OnJoinOrQuitConferenceListener listener, int code, String json) {
        this.notifier = notifier;
        this.listener = listener;
        this.code = code;
        this.json = json;
    }

    @Override
    public final void run() {
        // Conversion and parsing both happen at run time, on the thread executing this runnable.
        listener.onJoinOrQuitConference(StringUtils.fromCode(code), ConferenceJsonParser.parseMemberConference(json));
    }
}
