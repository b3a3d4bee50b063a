/*
 * Carries an invite-members result as a Runnable; run forwards the captured ECError to
 * onInviteMembers on the executing thread.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class InviteMembersRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnInviteMemberListener listener;

    InviteMembersRunnable(ConferenceManagerImpl manager,
                               ECConferenceManager.OnInviteMemberListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // The listener is dereferenced without a check, so a null listener throws here.
        listener.onInviteMembers(e);
    }
}
