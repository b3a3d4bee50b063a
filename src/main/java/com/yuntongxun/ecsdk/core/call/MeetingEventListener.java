/*
 * Receives meeting events from the dispatcher and acts on a MeetingController. A meeting-over
 * event is acted on only when its number matches the controller's inner meeting number.
 * Capture-view events are acted on only for multi-video meetings with both account and destination
 * set. Init only logs, while release asks the controller to release the render for that account
 * and destination.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingEventDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 会议事件
 */
final class MeetingEventListener implements MeetingEventDispatcher.OnMeetingEventListener {

	final MeetingController owner;

	MeetingEventListener(MeetingController owner) {
		this.owner = owner;
	}

	@Override
	public void onMeetingOver(String meetingNumber,
			ECMeetingManager.ECMeetingType meetingType) {
		// An empty number, or one that differs from the current inner meeting number, returns
		// after a log, so an end event for another meeting does not end the current one.
		if (StringUtils.isEmpty(meetingNumber)
				|| !meetingNumber.equals(owner.innerMeetingNumber)) {
			Logger2
					.d(
							MeetingController.TAG,
							"meeting over error meetingNo %s , mInnerMeetingNumber %s",
							meetingNumber, owner.innerMeetingNumber);
			return;
		}
		owner.handleMeetingOver(meetingType);

		Logger2.d(MeetingController.TAG, "meeting over meetingNo %s , type %s", meetingNumber,
				meetingType);
	}

	@Override
	public void onInitCaptureView(String account, String destination,
			ECMeetingManager.ECMeetingType meetingType) {
		// Missing account or destination, or any meeting type other than MEETING_MULTI_VIDEO,
		// stops here with only an error log.
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(destination)
				|| meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger2
					.e(
							MeetingController.TAG,
							"don't need initViewCaptureView account %s meetingType %s",
							destination, meetingType);
			return;
		}

		Logger2.d(MeetingController.TAG, "init capture view %s ", destination);
	}

	@Override
	public void onReleaseCaptureView(String account, String destination,
			ECMeetingManager.ECMeetingType meetingType) {

		// Same filter as init: only multi-video meetings with account and destination set reach
		// releaseRender.
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(destination)
				|| meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger2
					.e(
							MeetingController.TAG,
							"don't need releaseViewCaptureView account %s meetingType %s",
							destination, meetingType);
			return;
		}
		Logger2.d(MeetingController.TAG, "release capture Render %s ", destination);
		owner.releaseRender(account, destination);
	}
}
