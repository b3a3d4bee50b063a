/*
 * Defers delivery of a record-file query: the status is converted with StringUtils.buildError and
 * the payload parsed by ConferenceJsonParser.parseConfRecordFileList, both inside run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetRecordRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetConferenceRecordListener listener;
    final int status;
    final String payload;

    GetRecordRunnable(ConferenceNotifier owner,
                      ECConferenceManager.OnGetConferenceRecordListener listener,
                      int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Nothing is cached, so running this task twice parses the payload and notifies the
        // listener twice.
        this.listener.onOnGetConferenceRecord(StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConfRecordFileList(this.payload));
    }
}
