/*
 * Runs one meeting event for a MeetingController, choosing a branch by eventType. Types 4 and 5
 * report the end of the meeting to the controller, mark it disconnected when a meeting type is
 * set, and release the controller on any status other than 200. Type 6 removes the stored meeting
 * password, frees the watermark and snapshot, asks native code to release the video conference,
 * then resets meeting state. Type 7 asks for a status report. Any other type does nothing.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingNumber;
import com.yuntongxun.ecsdk.core.call.userdata.UserDataStore;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 会议事件
 */
final class CallEventTask implements Runnable {

	final MeetingController owner;
	final int eventType;
	final String callId;
	final int statusCode;

	CallEventTask(MeetingController owner, int eventType, String callId,
			int statusCode) {
		this.owner = owner;
		this.eventType = eventType;
		this.callId = callId;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		// Only type 4 records the call id in ValueCache; types 4 and 5 otherwise take the same
		// path.
		if (eventType == 4 || eventType == 5) {
			if (eventType == 4) {
				Logger2.d(MeetingController.TAG, "dispatchCallServiceEvent callId %s", callId);

				ValueCache.putValue("com.ccp.phone.meeting_call_id", callId);
			}

			// A meetingType of -1 skips both the dispatch and the disconnect mark.
			if (owner.meetingType != -1) {
				owner.dispatchMeetingServiceEvent(owner.meetingType,
						statusCode, owner.innerMeetingNumber);
				owner.markMeetingDisconnected();
			}

			// With statusCode 200 the controller is not released here.
			if (statusCode != 200) {
				owner.release();
			}
			return;
		}

		if (eventType == 6) {
			boolean delRet = UserDataStore
					.removeMeetingPassword();
			Logger2.d(MeetingController.TAG, "del meeting secret key result %b", delRet);
			owner.releaseWatermark();
			owner.releaseSnapshot();

			Logger2.d(MeetingController.TAG, "releaseVideoConference = =confId" + owner.innerMeetingNumber);
			// A null conference id parsed from the inner meeting number is sent to native code as
			// an empty string.
			int ret = IMeetingNativeInterface.releaseVideoConference(StringUtils.nullAsEmpty(MeetingNumber.parse(owner.innerMeetingNumber).conferenceId));
			owner.resetMeetingState();

			Logger2.d(MeetingController.TAG, "release meeting ret %d ", ret);

			return;
		}

		if (7 == eventType) {
			owner.reportMeetingStatus();
		}
	}
}
