/*
 * Reports a switch-members outcome: the stored status is converted with StringUtils.buildError and
 * passed to the listener's onResult when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SwitchMembersRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnConferenceSwitchMembersListener listener;
    final int status;

    SwitchMembersRunnable(ConferenceNotifier owner,
                          ECConferenceManager.OnConferenceSwitchMembersListener listener,
                          int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // Only the converted status is delivered; no payload accompanies this result.
        this.listener.onResult(StringUtils.buildError(this.status));
    }
}
