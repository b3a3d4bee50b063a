/*
 * Delivers the result of a conditional conference-list query. It holds the raw status code and
 * JSON reply, and only when run does it convert the code to an ECError and parse the JSON into
 * conferences.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetConferenceListRunnable implements Runnable {

    final int code;
    final String json;
    final ConferenceNotifier notifier;
    final ECConferenceManager.OnGetConferenceListWithCondition listener;

    GetConferenceListRunnable(ConferenceNotifier notifier,
                                    ECConferenceManager.OnGetConferenceListWithCondition listener,
                                    int code,
                                    String json) {
        this.notifier = notifier;
        this.listener = listener;
        this.code = code;
        this.json = json;
    }

    @Override
    public final void run() {
        // Both conversions run at call time, so parsing cost and any parse result land on the
        // thread that runs this runnable, not the one that built it.
        listener.OnGetConferenceListWithCondition(StringUtils.fromCode(code),
                ConferenceJsonParser.parseConferenceList(json));
    }
}
