/*
 * Reports a failed member lookup by handing a prebuilt ECError to onGetMember together with a null
 * member list; the owner here is a ConferenceManagerImpl and no status conversion is done.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class GetMembersErrorRunnable implements Runnable {

    final ConferenceManagerImpl owner;
    final ECConferenceManager.OnGetMembersListener listener;
    final ECError error;

    GetMembersErrorRunnable(ConferenceManagerImpl owner,
                                       ECConferenceManager.OnGetMembersListener listener,
                                       ECError error) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        // The member list passed on this path is always null.
        this.listener.onGetMember(this.error, null);
    }
}
