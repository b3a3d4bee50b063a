/*
 * Runnable that reports a conference list query to its listener using the stored error. The list
 * argument is always null, so this task carries only an outcome, never conference data.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class GetConferenceListTask implements Runnable {
    final ConferenceManagerImpl owner;
    final ECConferenceManager.OnGetConferenceListWithCondition listener;
    final ECError error;

    GetConferenceListTask(ConferenceManagerImpl owner, ECConferenceManager.OnGetConferenceListWithCondition condition, ECError e) {
        this.owner = owner;
        this.listener = condition;
        this.error = e;
    }

    @Override
    public final void run() {
        this.listener.OnGetConferenceListWithCondition(this.error, null);
    }
}
