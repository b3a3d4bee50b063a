/*
 * Defers a get-members notification; running it calls onGetMember with the captured error and null
 * in place of member data.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

final class GetMembersNotifyRunnable implements Runnable {

    final ECError e;
    final ConferenceManagerImpl manager;
    final ECConferenceManager.OnGetMembersListener listener;

    GetMembersNotifyRunnable(ConferenceManagerImpl manager,
                             ECConferenceManager.OnGetMembersListener listener, ECError e) {
        this.manager = manager;
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        // Identical call shape to the callback variant: error only, null data.
        listener.onGetMember(e, null);
    }
}
