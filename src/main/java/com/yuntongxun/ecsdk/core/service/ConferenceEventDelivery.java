/*
 * Keeps a conference event's content string and its long creation value together. A later deliver
 * call replays both on the given MeetingListener's onConferenceEvent, passing the long through
 * without conversion.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Holds a string and a long so they can be replayed later on a MeetingListener via
 * onConferenceEvent.
 */
final class ConferenceEventDelivery
		implements ShareMeetingService.Deliverable {
	ConferenceEventDelivery(ConferenceCallbackStub owner, String content, long dateCreated) {
		mOwner = owner;
		mContent = content;
		mDateCreated = dateCreated;
	}

	@Override
	public final void deliver(MeetingListener listener) throws RemoteException {
		listener.onConferenceEvent(mContent, mDateCreated);
	}

	final ConferenceCallbackStub mOwner;
	final String mContent;
	final long mDateCreated;
}
