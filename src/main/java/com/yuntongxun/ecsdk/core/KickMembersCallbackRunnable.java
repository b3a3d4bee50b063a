/*
 * Carries a kick-members result as a Runnable; run passes the stored ECError to onKickMembers on
 * the thread that executes it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class KickMembersCallbackRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnKickMemberListener listener;

    KickMembersCallbackRunnable(ConferenceManagerImpl manager,
                                ECConferenceManager.OnKickMemberListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // A null listener would throw here rather than at construction.
        listener.onKickMembers(e);
    }
}
