/*
 * Delivers an already built ECError to an OnJoinOrQuitConferenceListener when run, passing null as
 * the second argument of onJoinOrQuitConference; no status-code conversion takes place here.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager.OnJoinOrQuitConferenceListener;
import com.yuntongxun.ecsdk.ECError;

final class JoinOrQuitConferenceNotifier implements Runnable {
    final ConferenceManagerImpl owner;
	final OnJoinOrQuitConferenceListener listener;
	final ECError error;


    JoinOrQuitConferenceNotifier(final ConferenceManagerImpl aConferenceManagerImpl,
			OnJoinOrQuitConferenceListener listener, ECError error) {
		owner=aConferenceManagerImpl;
		this.listener = listener;
		this.error=error;
	}

    public final void run() {
		listener.onJoinOrQuitConference(error,null);
	}

}
