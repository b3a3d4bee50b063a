/*
 * Reports a send-command outcome: the status is stored at construction and converted by
 * StringUtils.buildError into the argument of onConferenceSendCmd when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SendCmdRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnConferenceSendCmdListener listener;
    final int status;

    SendCmdRunnable(ConferenceNotifier owner,
                                   ECConferenceManager.OnConferenceSendCmdListener listener,
                                   int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // Each call to run notifies again; nothing here stops repeated execution.
        this.listener.onConferenceSendCmd(StringUtils.buildError(this.status));
    }
}
